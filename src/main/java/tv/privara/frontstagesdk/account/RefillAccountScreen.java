/*
 * Builds an account screen in onCreate, then fills it from an account-details request. The top
 * message, the two-column info group and the menu start empty or hidden, and onRequestFinished
 * sets their text and visibility once the details and the logged-in user are both available. A
 * request error closes the screen, and onHideView cancels every request this screen owns. The
 * request is sent last in onCreate because the callback writes to fields that onCreate creates.
 */
package tv.privara.frontstagesdk.account;

import android.view.Gravity;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.model.AccountDetails;
import tv.privara.frontstagesdk.model.Household;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.GdxRequestResultReceiver;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.SizeHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.LinearGroup;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.list.AbsList;
import tv.privara.frontstagesdk.widget.list.VerticalExpandableList;
import tv.privara.frontstagesdk.widget.list.adapter.ExpandableLoupeListAdapter;
import tv.privara.frontstagesdk.widget.list.adapter.StringLoupeListAdapter;

/**
 * Screen to display balance info etc
 *
 */
public class RefillAccountScreen extends AbstractScreen {
  /**
   * Positions in the advanced menu list. PAYMENTS_INDEX can only match when the payment entry was
   * added, because otherwise the list holds just the connected-services item at index 0.
   */
  private static final int CONNECTED_SERVICES_INDEX = 0, PAYMENTS_INDEX = 1;
  
  /**
   * Font sizes are DP-scaled dimensions, while the margins and dividers below are pixel
   * dimensions; all are read once, when the class is loaded.
   */
  private static final int FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.account_title_font_size);
  private static final int SMALL_FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.account_services_hint_font_size);
  
  private static final int TOP_MARGIN1 = MiscHelper.getPixelDimen(R.dimen.refill_account_top_margin1);
  private static final int TOP_MARGIN2 = MiscHelper.getPixelDimen(R.dimen.refill_account_top_margin2);
  private static final int BOTTOM_MARGIN = MiscHelper.getPixelDimen(R.dimen.refill_account_bottom_margin);

  private static final int HOR_DIVIDER = MiscHelper.getPixelDimen(R.dimen.account_hor_divider);
  private static final int VER_DIVIDER = MiscHelper.getPixelDimen(R.dimen.account_ver_divider);
  

  private LinearGroup infoGroup;
  private TextActor infoMsg;
  /**
   * Title actors go in the left column and value actors in the right column at the same row
   * position, so each label lines up with its value.
   */
  private TextActor balanceTitle, balance, recomendationTitle, recomendation, account;
  
  private VerticalExpandableList advancedMenu;
   

  public RefillAccountScreen(GLListener listener) {
    super(listener);
  }
  
  
  /**
   * The string-id overloads append ":" only to right-aligned labels; for example, title_account
   * with isToTheRight true gives "<title>:" aligned right. Overloads without a colour use
   * non_active_color.
   */
  private TextActor createTextActor(int textStringId, boolean isToTheRight) {
    return createTextActor(TextHelper.getString(textStringId) + (isToTheRight ? ":" : ""), isToTheRight, R.color.non_active_color);
  }
  
  private TextActor createTextActor(int textStringId, boolean isToTheRight, int colorId) {
    return createTextActor(TextHelper.getString(textStringId) + (isToTheRight ? ":" : ""), isToTheRight, colorId);
  }
  
  private TextActor createTextActor(String text, boolean isToTheRight) {
    return createTextActor(text, isToTheRight, R.color.non_active_color);
  }
  
  /**
   * Every overload ends here, so all labels and values share the BOOK style and FONT_SIZE; only
   * the alignment, colour and text differ.
   */
  private TextActor createTextActor(String text, boolean isToTheRight, int colorId) {
    TextActor res = new TextActor(null);
    // -1: match parent, -2: wrap content
    res.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
    res.setAlignment(isToTheRight ? BitmapFont.HAlignment.RIGHT : BitmapFont.HAlignment.LEFT);
    res.setFontStyle(TextActor.FontStyle.BOOK);
    res.setFontSize(FONT_SIZE);
    MiscHelper.setColorFrom(res.getColor(), colorId);
    res.setText(text);
    return res;
  }
  
  /**
   * Empty-text forms are used for values that onRequestFinished fills in later.
   */
  private TextActor createTextActor(boolean isToTheRight) {
    return createTextActor("", isToTheRight, R.color.non_active_color);
  }
  
  private TextActor createTextActor(boolean isToTheRight, int colorId) {
    return createTextActor("", isToTheRight, colorId);
  }
  
  /**
   * Passing this screen as owner lets cancelRequestsByOwner in onHideView find the request; the
   * receiver routes the outcome to onRequestFinished or onRequestError.
   */
  private void getAccountDetails() {
    RequestManager.getAccountDetails(new GdxRequestResultReceiver(this), this);
  }
  

  @Override
  public void onCreate(GLIntent intent) {
    super.onCreate(intent);
    
    setHubButton(true);
    setQuickChannelButton(true);
    
    // Each info column gets half the stage width, and the menu margin is a fifth of the stage
    // height; for example, a 1920x1080 stage gives 960-pixel columns and a 216-pixel margin.
    int colWidth = (int)(mStage.width() / 2f);
    int menuListMargin = (int)((int)mStage.height() / 5f);
    

    /* account info msg */
    infoMsg = new TextActor(null);
    infoMsg.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
    infoMsg.setGravity(Gravity.TOP); // top
    infoMsg.setAlignment(BitmapFont.HAlignment.CENTER);
    infoMsg.setMargin(0, 0, 0, TOP_MARGIN1);
    infoMsg.setFontStyle(TextActor.FontStyle.BOOK);
    infoMsg.setFontSize(SMALL_FONT_SIZE);
    addActor(infoMsg);
    
    // horiz linear group: 2 children + horiz align.
    infoGroup = new LinearGroup(null);
    infoGroup.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
    infoGroup.setGravity(Gravity.TOP); // top
    infoGroup.setOrientation(LinearGroup.HORIZONTAL); // horizontal
    infoGroup.setDividerSize(HOR_DIVIDER);
    infoGroup.setMargin(0, 0, 0, TOP_MARGIN2);
    // hidden until account details arrive
    infoGroup.setVisibility(Actor.GONE);
    addActor(infoGroup);
    
    LinearGroup item1 = new LinearGroup(null);
    item1.setDesiredSize(colWidth, Actor.WRAP_CONTENT);
    item1.setOrientation(LinearGroup.VERTICAL); // vertical
    item1.setDividerSize(VER_DIVIDER);
    infoGroup.addActor(item1);
    
    LinearGroup item2 = new LinearGroup(null);
    item2.setDesiredSize(colWidth, Actor.WRAP_CONTENT);
    item2.setOrientation(LinearGroup.VERTICAL); // vertical
    item2.setDividerSize(VER_DIVIDER);
    infoGroup.addActor(item2);
    
    // Rows are added in pairs, title to item1 and value to item2, and both columns share
    // VER_DIVIDER, so a hidden pair collapses in both columns together.
    item1.addActor(createTextActor(R.string.title_account, true));
    item2.addActor(account = createTextActor(false));
    balanceTitle = createTextActor(R.string.title_balance, true);
    balanceTitle.setVisibility(Actor.GONE);
    item1.addActor(balanceTitle);
    balance = createTextActor(false);
    balance.setVisibility(Actor.GONE);
    item2.addActor(balance);
    recomendationTitle = createTextActor(R.string.title_recomendation, true, R.color.active_color);
    recomendationTitle.setVisibility(Actor.GONE);
    item1.addActor(recomendationTitle);
    recomendation = createTextActor(false, R.color.active_color);
    recomendation.setVisibility(Actor.GONE);
    item2.addActor(recomendation);
    
    
    /* advanced menu */
    advancedMenu = new VerticalExpandableList(null, mListener.getKeyboardController());
    advancedMenu.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
    advancedMenu.setGravity(Gravity.CENTER); // center
    // Connected services is always the first entry; payment is added as the second only when the
    // policy allows it.
    List<String> items = new ArrayList<String>();
    items.add(TextHelper.getString(R.string.connected_services));
    if (TheApplication.getPolicies().isPaymentAllowed())
      items.add(TextHelper.getString(R.string.payment));
    advancedMenu.setAdapter(new StringLoupeListAdapter(items));
    advancedMenu.setVisibility(Actor.GONE);
    advancedMenu.setMargin(0, 0, 0, menuListMargin);
    advancedMenu.setActiveItemTouchable(false);
    advancedMenu.setExpandableItemClickListener(new VerticalExpandableList.ExpandableItemClickListener() {
      @Override
      public boolean onExpandableItemClickListener(AbsList list, ExpandableLoupeListAdapter adapter,
          boolean expand, int position, Actor view, Actor expandView) {
        // Only an expand event opens a screen; collapsing an item does nothing.
        if (expand) {
          if (position == CONNECTED_SERVICES_INDEX)
            startScreen(GLListener.getScreenFactory().createConnectedServicesScreenIntent());
          else if (position == PAYMENTS_INDEX)
            startScreen(GLListener.getScreenFactory().createPaymentMethodsScreenIntent());
        }
        return false;
      }
    });
    addActor(advancedMenu);
    addKeyable(advancedMenu);
    
    
    /* 'close screen' hint */
    TextActor hint = new TextActor(null);
    hint.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
    hint.setGravity(Gravity.BOTTOM); // bottom
    hint.setMargin(0, 0, BOTTOM_MARGIN, 0);
    hint.setAlignment(BitmapFont.HAlignment.CENTER);
    hint.setFontStyle(TextActor.FontStyle.BOOK);
    hint.setFontSize(SMALL_FONT_SIZE);
    hint.setText(TextHelper.getUpperCaseString(R.string.back_account_msg));
    addActor(hint);
    
    // Must stay after all actor creation because the result callback writes to infoMsg, balance,
    // recomendation, account, infoGroup and advancedMenu.
    getAccountDetails();
  }
  
  
  @Override
  public void onShowView() {
    super.onShowView();
  }
  
  @Override
  public void onHideView() {    
    super.onHideView();
    
    // Cancels the account-details request if it is still pending when the screen is hidden.
    RequestManager.cancelRequestsByOwner(this);
  }
  
  
  @Override
  public void onRequestError(BaseRequest<?> request, String error, ExceptionWithErrorCode exception, 
      long requestId, int requestNumber) {
    // Any failure, whatever its code, closes the screen instead of showing partial information.
    close();
  }
  
  @Override
  public void onRequestFinished(BaseRequest<?> request, String response, Object result,
      long requestId, int requestNumber) {
    // The cast relies on this screen owning only the account-details request.
    AccountDetails data = (AccountDetails)result;
    Household user = TheApplication.getAuthManager().getUser();
    // With no data or no user, nothing changes and the info group and menu stay hidden.
    if (data != null && user != null) {
      // All four figures at zero count as an inactive account: only the message and the account
      // row appear, and the balance rows and the menu stay hidden.
      if (data.getMonthlyPayment() == 0 && data.getBalance()== 0 && data.getActiveDay() == 0 && data.getRecommendPayment() == 0) {
        infoMsg.setText(TextHelper.getUpperCaseString(R.string.inactive_account_msg));

      } else {
        infoMsg.setText(TextHelper.getUpperCaseString(R.string.refill_account_msg));
        // "##.##" prints at most two fraction digits and drops trailing zeros; for example, 12.5
        // prints as "12.5" and 3.0 as "3".
        DecimalFormat twoDForm = new DecimalFormat("##.##"); 
        balance.setText(twoDForm.format(data.getBalance()) + " " + TextHelper.getCurrency());
        balance.setVisibility(Actor.VISIBLE);
        balanceTitle.setVisibility(Actor.VISIBLE);
        // The recommended payment row appears only for the status "Suspended", in any letter case.
        if (user.getStatus().equalsIgnoreCase("Suspended")){
          recomendation.setText(twoDForm.format(data.getRecommendPayment()) + " " + TextHelper.getCurrency());
          recomendation.setVisibility(Actor.VISIBLE);
          recomendationTitle.setVisibility(Actor.VISIBLE);
        }
        advancedMenu.setVisibility(Actor.VISIBLE);
      }
      // The contract is shown in both branches, active or inactive.
      account.setText(user.getContract());
      infoGroup.setVisibility(Actor.VISIBLE);
    }
  }

}
