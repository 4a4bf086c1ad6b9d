/*
 * Fetches the channel category list. It always asks for multiple categories by adding
 * showMultiCategories=true to the base request URL. Each entry of the reply's result becomes a
 * CategoryModel. Nothing else sets the request apart, so the base constructor only gets NAME.
 */
package tv.privara.frontstagesdk.requests;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.model.CategoryModel;
import tv.privara.frontstagesdk.util.UrlBuilder;

public class GetCategoryListRequest extends SubscriberRequest<List<CategoryModel>> {
    public static String NAME = "getChannelCategoryList";
    private static final String SHOW_MULTICATEGORIES_KEY = "showMultiCategories";

    public GetCategoryListRequest() {
        super(NAME);
    }

    @Override
    protected void buildUrl(UrlBuilder builder)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException {
        super.buildUrl(builder);
        // The flag is fixed to true; no constructor argument can turn it off.
        builder.addParam(SHOW_MULTICATEGORIES_KEY, Boolean.toString(true));
    }

    @Override
    protected List<CategoryModel> processJsonResponse(JSONObject json) throws JSONException {
        // Each result entry becomes one CategoryModel through the factory, in reply order.
        return getResultEntitesFrom(json, new EntityFactory<CategoryModel>() {
            @Override
            public CategoryModel createByJson(JSONObject json) {
                return new CategoryModel(json);
            }
        });
    }

}
