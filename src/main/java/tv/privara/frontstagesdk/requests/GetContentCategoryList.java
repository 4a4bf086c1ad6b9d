/*
 * Fetches the content category list, optionally limited to some service keys and in extended form.
 * The service keys are joined with commas once, and the same string is given to the base
 * constructor and kept for buildUrl. The extended flag is always sent, while the key list is sent
 * only when it was not null. When extended is set, processJsonResponse removes the category whose
 * id is ALL_CATEGORY_ID from the parsed list.
 */
package tv.privara.frontstagesdk.requests;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.model.CategoryModel;
import tv.privara.frontstagesdk.util.UrlBuilder;

public class GetContentCategoryList extends SubscriberRequest<List<CategoryModel>> {
    public static final String NAME = "getAllCategoryList";
    /**
     * Id of the catch-all category that extended replies are stripped of.
     */
    private static final int ALL_CATEGORY_ID = 0;
    private static final String EXTENDED_KEY = "extended";
    private static final String SERVICE_BKEYS = "serviceBKeys";

    private boolean mIsExtended = false;
    /**
     * Stays null when no key list was given, which leaves serviceBKeys out of the URL.
     */
    private String mServiceBKeys = null;

    public GetContentCategoryList(List<String> serviceBKeys, boolean isExtended) {
        // The joined key string goes to the base constructor before the fields are set.
        super(NAME, joinKeys(serviceBKeys), isExtended);
        mServiceBKeys = joinKeys(serviceBKeys);
        mIsExtended = isExtended;
    }

    /**
     * Removes every entry with id ALL_CATEGORY_ID in place through the iterator and returns the
     * same list; for ids [0, 5, 7] the list becomes [5, 7].
     */
    private List<CategoryModel> filterAllCategory(List<CategoryModel> list) {
        Iterator<CategoryModel> iterator = list.iterator();
        while ( iterator.hasNext() ) {
            CategoryModel category = iterator.next();
            if ( category.id == ALL_CATEGORY_ID )
                iterator.remove();
        }

        return list;
    }

    private static String joinKeys(List<String> list) {
        String separator = ",";
        // ["a","b"] becomes "a,b" and null stays null; an empty list gives an empty string, which
        // is not null and so is still sent.
        return list == null ? null : TextUtils.join(separator, list);
    }

    @Override
    protected void buildUrl(UrlBuilder builder)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException {
        super.buildUrl(builder);
        // The extended flag is sent on every call, as "true" or "false".
        builder.addParam(EXTENDED_KEY, Boolean.toString(mIsExtended));
        if ( mServiceBKeys != null )
            builder.addParam(SERVICE_BKEYS, mServiceBKeys);
    }

    @Override
    protected List<CategoryModel> processJsonResponse(JSONObject json) throws JSONException {
        List<CategoryModel> list = getResultEntitesFrom(json, new EntityFactory<CategoryModel>() {
            @Override
            public CategoryModel createByJson(JSONObject json) {
                return new CategoryModel(json);
            }
        });
        // The catch-all category is filtered out only for extended requests; otherwise the parsed
        // list is returned as is.
        return mIsExtended ? filterAllCategory(list) : list;
    }

}
