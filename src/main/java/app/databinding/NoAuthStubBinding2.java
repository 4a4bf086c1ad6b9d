/*
 * Binds a small stub layout (title, message, image, two buttons and a login text) to three
 * variables: a title string, a message string and a presenter. Each setter stores its value, sets
 * one bit in mDirtyFlags and requests a rebind. executeBindings then takes the flags, clears them
 * and updates only the views whose bits are set. Clicks go through ClickHandler objects that call
 * onClick with their id, and onClick forwards to whichever presenter is set at the moment of the
 * click.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dramevan.NBNTV.R;

import app.generated.callback.ClickHandler;
import tv.privara.aca.app.mobile.ui.auth.noauthstub.stub.NoAuthPresenter;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class NoAuthStubBinding2 extends NoAuthStubBinding implements ClickHandler.ClickCallback {
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   /**
    * The image is located by resource id rather than by a binding tag, and it is placed in slot 6
    * of the seven-slot array built by mapBindings.
    */
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();
   /**
    * Bit 1 is the title, 2 the presenter, 4 the message and 8 a full rebind. Starting at -1 keeps
    * everything pending until the constructor's invalidateAll replaces it with 8.
    */
   private long mDirtyFlags = -1L;
   private final View.OnClickListener mCallback2;
   private final View.OnClickListener mCallback3;
   private final View.OnClickListener mCallback1;
   private final FrameLayout rootLayout;
   private final CustomCompatTextView loginTextView;

   static {
      sViewsWithIds.put(R.id.image, 6);
   }

   public NoAuthStubBinding2(DataBindingComponent bindingComponent, View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
   }

   private NoAuthStubBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0, (CustomCompatTextView)bindings[2], (AppCompatImageView)bindings[6], (AppCompatButton)bindings[4], (AppCompatButton)bindings[3], (CustomCompatTextView)bindings[1]);
      this.titleView.setTag((Object)null);
      this.positiveButton.setTag((Object)null);
      this.rootLayout = (FrameLayout)bindings[0];
      this.rootLayout.setTag((Object)null);
      this.loginTextView = (CustomCompatTextView)bindings[5];
      this.loginTextView.setTag((Object)null);
      this.negativeButton.setTag((Object)null);
      this.messageView.setTag((Object)null);
      this.setRootTag(root);
      this.mCallback2 = new ClickHandler(this, 2);
      this.mCallback3 = new ClickHandler(this, 3);
      this.mCallback1 = new ClickHandler(this, 1);
      // Sets only bit 8, which every mask in executeBindings includes, so the first pass binds
      // both texts and installs all three listeners.
      this.invalidateAll();
   }

   @Override
   protected void executeBindings() {
      long dirtyFlags;
      // Reading and clearing the flags inside the lock means a setter that runs during the pass
      // sets fresh bits and gets its own rebind, so its change is not lost.
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }
      String titleText = this.mTitleText;
      NoAuthPresenter viewModel = this.mViewModel;
      String messageText = this.mMessageText;
      boolean titleChanged;
      // Mask 9 is title (1) or full rebind (8). For example, after setTitleText alone the flags
      // are 1, so the title is rebound, while 12 & 1 is 0 and the message is left unchanged.
      if ((9L & dirtyFlags) == 0L) {
         titleChanged = false;
      } else {
         titleChanged = true;
      }

      if ((12L & dirtyFlags) != 0L) {
         TextViewBindingAdapter.setText(this.messageView, messageText);
      }

      // Listeners are set only on a full rebind. They need no refresh when the presenter changes,
      // because onClick reads mViewModel when the click happens.
      if ((8L & dirtyFlags) != 0L) {
         this.positiveButton.setOnClickListener(this.mCallback2);
         this.loginTextView.setOnClickListener(this.mCallback3);
         this.negativeButton.setOnClickListener(this.mCallback1);
      }

      if (titleChanged) {
         TextViewBindingAdapter.setText(this.titleView, titleText);
      }

   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if (this.mDirtyFlags != 0L) {
            return true;
         }
         return false;
      }
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         this.mDirtyFlags = 8L;
      }

      this.requestRebind();
   }

   /**
    * Id 1 (negative button) calls onPhoneAuthClicked, id 2 (positive button) calls dismiss and id
    * 3 (login text) calls onLoginClicked. When no presenter is set, the click does nothing.
    */
   @Override
   public final void onClick(int sourceId, View view) {
      NoAuthPresenter presenter;
      if (sourceId != 1) {
         if (sourceId != 2) {
            if (sourceId == 3) {
               presenter = this.mViewModel;
               if (presenter != null) {
                  presenter.onLoginClicked();
               }
            }
         } else {
            presenter = this.mViewModel;
            if (presenter != null) {
               presenter.dismiss();
            }
         }
      } else {
         presenter = this.mViewModel;
         if (presenter != null) {
            presenter.onPhoneAuthClicked();
         }
      }

   }

   @Override
   public void setPresenter(NoAuthPresenter presenter) {
      this.mViewModel = presenter;
      synchronized(this) {
         this.mDirtyFlags |= 2L;
      }

      this.notifyPropertyChanged(48);
      super.requestRebind();
   }

   @Override
   public boolean setVariable(int variableId, Object value) {
      // Ids 57, 48 and 56 go to the title, presenter and message setters. Any other id returns
      // false, and a value of the wrong type fails its cast with ClassCastException.
      boolean handled = true;
      if (57 == variableId) {
         this.setTitleText((String)value);
      } else if (48 == variableId) {
         this.setPresenter((NoAuthPresenter)value);
      } else {
         if (56 != variableId) {
            handled = false;
            return handled;
         }

         this.setMessageText((String)value);
      }

      return handled;
   }

   /**
    * The constructor passes 0 as the observable count, so no field is ever registered and there is
    * nothing to mark dirty.
    */
   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   @Override
   public void setMessageText(String text) {
      this.mMessageText = text;
      synchronized(this) {
         this.mDirtyFlags |= 4L;
      }

      this.notifyPropertyChanged(56);
      super.requestRebind();
   }

   @Override
   public void setTitleText(String text) {
      this.mTitleText = text;
      synchronized(this) {
         this.mDirtyFlags |= 1L;
      }

      this.notifyPropertyChanged(57);
      super.requestRebind();
   }
}
