/*
 * Extends a message notification with an optional "entity" object from the body, parsed into a
 * Parcelable Entity. The Entity holds the id, type, subtype, purchase type, name, image, price and
 * rental period. Its predicates classify the item by case-insensitive comparisons of type and
 * subType. When the body has no usable entity object, getEntity() returns null. The protected
 * constructor lets subclasses pick their own type and group while still parsing the entity.
 */
package tv.privara.frontstagesdk.controller.notify.notifications;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.controller.notify.GroupType;
import tv.privara.frontstagesdk.controller.notify.NotificationType;
import tv.privara.frontstagesdk.util.Log;

import tv.privara.frontstagesdk.util.Logger;
public class NewsNotification extends MessageNotification {
	
	private static final String ENTITY_KEY = "entity"; 
	
	public static class Entity implements Parcelable {
		public static final String IMAGE = "image";
		public static final String PRICE = "price";
		public static final String PURCHASE_TYPE = "purchaseType";
		public static final String RENTAL_PERIOD = "rentalPeriod";
		public static final String SUBTYPE = "subType";
		
		public long id;
        public String type;
        public String subType;
        public String purchaseType;
        public String name;
        public String image;
        public double price;
        public int rentalPeriod;
        
        /**
         * For a null json the error is logged and every field keeps its Java default (0 or null).
         * Otherwise missing keys give 0 for id and rentalPeriod, an empty string for text fields
         * and 0 for price.
         */
        private Entity(JSONObject json) {
			if (json == null) {
				Log.e(Logger.HTTP, "No json");
				return;
			}
			
			id = json.optLong("id");
			type = json.optString("type", "");
			subType = json.optString(SUBTYPE, "");
			purchaseType = json.optString(PURCHASE_TYPE, "");
			name = json.optString("name", "");
			image = json.optString(IMAGE, "");
			price = json.optDouble(PRICE, 0);
			rentalPeriod = json.optInt(RENTAL_PERIOD);
        }
        
        /**
         * Reads values in exactly the order writeToParcel writes them: id, type, subType, name,
         * image, price, purchaseType, rentalPeriod. Note that purchaseType comes after price, so
         * changing one method requires changing the other the same way.
         */
        private Entity(Parcel source) {
        	id = source.readLong();
        	type = source.readString();
        	subType = source.readString();
        	name = source.readString();
        	image = source.readString();
        	price = source.readDouble();
        	purchaseType = source.readString();
        	rentalPeriod = source.readInt();
        }

        @Override
		public int describeContents() {
			return 0;
		}

        public boolean isRent() {
            return "RENT".equalsIgnoreCase(purchaseType);
        }

        public boolean isVod() {
            return "vod".equalsIgnoreCase(type);
        }

        /**
         * True only for a vod type with a series subtype; for example type "VOD" with subType
         * "Series" gives true, while subType "film" gives false.
         */
        public boolean isSeries() {
            return isVod() && ("series".equalsIgnoreCase(subType) ||
            		           "external_series".equalsIgnoreCase(subType));
        }

        public boolean isMovie() {
            return isVod() && ("film".equalsIgnoreCase(subType) ||
            		           "external_video".equalsIgnoreCase(subType));
        }

        public boolean isChannel() {
            return "channel".equalsIgnoreCase(type);
        }

        public boolean isService() {
            return "service".equalsIgnoreCase(type);
        }

        /**
         * Services are further split by subtype: "ChannelPack" here, "VOD" or "SVOD" below, and
         * "PVR" for the all-PVR case, each compared ignoring case.
         */
        public boolean isChannelService() {
            return isService() && "ChannelPack".equalsIgnoreCase(subType);
        }

        public boolean isVodService() {
            return isService() && ("VOD".equalsIgnoreCase(subType) ||
            		                   "SVOD".equalsIgnoreCase(subType));
        }

        public boolean isAllPVRService() {
            return isService() && "PVR".equalsIgnoreCase(subType);
        }
        
        @Override
        public void writeToParcel(Parcel dest, int flags) {
        	dest.writeLong(id);
        	dest.writeString(type);
        	dest.writeString(subType);
        	dest.writeString(name);
        	dest.writeString(image);
        	dest.writeDouble(price);
        	dest.writeString(purchaseType);
        	dest.writeInt(rentalPeriod);
        }

        public static final Creator<Entity> CREATOR = new Creator<Entity>() {
			@Override
			public Entity createFromParcel(Parcel source) {
				return new Entity(source);
			}

			@Override
			public Entity[] newArray(int size) {
				return new Entity[size];
			}
		};
    }
	
	/**
	 * Stays null when the body has no "entity" object.
	 */
	private Entity entity;
	public Entity getEntity() {
        return entity;
    }

    
	public NewsNotification(JSONObject body) {
        this(NotificationType.News, GroupType.News, body);
    }
    
    protected NewsNotification(NotificationType type, GroupType group, JSONObject body) {
        super(type, group, body);
        

        JSONObject json = null;
        try {
			// getJSONObject throws JSONException when the key is absent or not an object. The
			// trace is printed, json stays null, and entity is left unset.
			json = body.getJSONObject(ENTITY_KEY);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (json != null) {
			entity = new Entity(json);
		}
    }
    
}
