/*
 * Binds a program-details screen to a ProgramDetailsViewModel. It reads the model's observable
 * flags and fields, derives visibilities, texts, an image URL and a button drawable, and pushes
 * them to its own views and to four included layout bindings. Each observable is registered under
 * a slot number; a change arrives in onFieldChange, which maps the slot to one bit in mDirtyFlags.
 * executeBindings takes and clears those bits, recomputes only the values whose mask matches, and
 * finally runs the included bindings' pending work. Clicks on the favorite button and on the
 * included click handler reach the view model through onClick.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dramevan.NBNTV.R;

import app.generated.callback.ClickHandler;
import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.api.model.MediaItemModel;
import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.playerscreen.PlayerViewModel;
import tv.privara.aca.app.mobile.ui.programs.description.ChannelsViewPager;
import tv.privara.aca.app.mobile.ui.programs.description.ProgramDetailsViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class ProgramDetailsBinding2 extends ProgramDescriptionBinding3 implements ClickHandler.ClickCallback {
   /**
    * Index 0, the root, includes four layouts, and mapBindings places them in slots 7 to 10 of the
    * eleven-slot array.
    */
   private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(11);
   private static final SparseIntArray sViewsWithIds = null;
   /**
    * Bits 1 to 131072 each stand for one registration slot or view-model property, and 262144 is a
    * full rebind. Bits from 524288 upward are never stored here: executeBindings adds them only to
    * its local copy, to record which side of a condition was taken.
    */
   private long mDirtyFlags = -1L;
   private final View.OnClickListener mCallback1;
   private final View.OnClickListener mCallback2;

   static {
      sIncludes.setIncludes(0, new String[]{"player_layout", "next_content_layout", "content_details_toolbar_layout", "program_details_appbar_layout"}, new int[]{7, 8, 9, 10}, new int[]{R.layout.player_layout, R.layout.next_content_layout, R.layout.content_details_toolbar_layout, R.layout.program_details_appbar_layout});
   }

   public ProgramDetailsBinding2(DataBindingComponent bindingComponent, View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
   }

   private ProgramDetailsBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Passes 16 as the number of observable slots, matching cases 0 to 15 in onFieldChange.
      super(bindingComponent, root, 16, (ProgramDetailsBinding)bindings[10], (ChannelsViewPager)bindings[1], (AppCompatImageView)bindings[2], (FavoriteBinding)bindings[8], (CustomCompatTextView)bindings[3], (AppCompatImageButton)bindings[4], (PlayerControlsBinding)bindings[7], (ProgressBar)bindings[6], (ConstraintLayout)bindings[0], (CustomCompatTextView)bindings[5], (BalanceHeaderBinding)bindings[9]);
      this.channelsPager.setTag((Object)null);
      this.backgroundImage.setTag((Object)null);
      this.descriptionView.setTag((Object)null);
      this.favoriteButton.setTag((Object)null);
      this.progressBar.setTag((Object)null);
      this.rootLayout.setTag((Object)null);
      this.titleView.setTag((Object)null);
      this.setRootTag(root);
      this.mCallback1 = new ClickHandler(this, 1);
      this.mCallback2 = new ClickHandler(this, 2);
      // Sets bit 262144 here and invalidates each included binding, so the first pass computes
      // every value and installs both click listeners.
      this.invalidateAll();
   }

   private boolean onChangePlayerLoading(ObservableBoolean field, int fieldId) {
      // fieldId 0 is the library's id for a change to the whole observable. The bit marked here
      // (32768) feeds the enabled flag that is passed to an included layout under mask 294914.
      if (fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 32768L;
            return true;
         }
      }

      return false;
   }

   private boolean onChangeChannel(ObservableField<ChannelModel> field, int fieldId) {
      if (fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 256L;
            return true;
         }
      }

      return false;
   }

   private boolean onChangePlayerLayout(ProgramDetailsBinding binding, int fieldId) {
      if (fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 16384L;
            return true;
         }
      }

      return false;
   }

   private boolean onChangeNextContent(FavoriteBinding binding, int fieldId) {
      if (fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 4L;
            return true;
         }
      }

      return false;
   }

   private boolean onChangeAppBar(BalanceHeaderBinding binding, int fieldId) {
      if (fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 2048L;
            return true;
         }
      }

      return false;
   }

   private boolean onChangeToolbar(PlayerControlsBinding binding, int fieldId) {
      if (fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 4096L;
            return true;
         }
      }

      return false;
   }

   private boolean onChangeRelatedList(PlayerViewModel model, int fieldId) {
      if (fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 128L;
            return true;
         }
      }

      return false;
   }

   private boolean onChangeDetails(ProgramDetailsViewModel model, int fieldId) {
      if (fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 8L;
            return true;
         }
      }

      return false;
   }

   // Field ids 4 and 75 are bindable properties of the view model itself.
   private boolean onChangeDetailsFlags(ProgramDetailsViewModel model, int fieldId) {
      // Slot 1 holds the model set by setDetailsViewModel. A general change marks bit 2, which
      // most masks below include, so nearly every derived value is redone. Property 4 marks 65536,
      // which reaches only the description text, and property 75 marks 131072, which reaches only
      // canPlay and the views that depend on it.
      if (fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 2L;
            return true;
         }
      }

      if (fieldId == 4) {
         synchronized(this) {
            this.mDirtyFlags |= 65536L;
            return true;
         }
      }

      if (fieldId == 75) {
         synchronized(this) {
            this.mDirtyFlags |= 131072L;
            return true;
         }
      }

      return false;
   }

   private boolean onChangeFavorite(ObservableBoolean field, int fieldId) {
      if (fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 512L;
            return true;
         }
      }

      return false;
   }

   private boolean onChangeProgram(ObservableField<ProgramModel> field, int fieldId) {
      if (fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 16L;
            return true;
         }
      }

      return false;
   }

   private boolean onChangeSubscribed(ObservableBoolean field, int fieldId) {
      if (fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 32L;
            return true;
         }
      }

      return false;
   }

   private boolean onChangeTrailer(ObservableBoolean field, int fieldId) {
      if (fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 8192L;
            return true;
         }
      }

      return false;
   }

   private boolean onChangeLive(ObservableBoolean field, int fieldId) {
      if (fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 64L;
            return true;
         }
      }

      return false;
   }

   private boolean onChangeReminder(ObservableBoolean field, int fieldId) {
      if (fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 1024L;
            return true;
         }
      }

      return false;
   }

   private boolean onChangeLoading(ObservableBoolean field, int fieldId) {
      if (fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 1L;
            return true;
         }
      }

      return false;
   }

   @Override
   protected void executeBindings() {
      long dirtyFlags;
      // The flags are read and cleared under the lock, so a change arriving mid-pass sets new bits
      // and schedules another pass.
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }
      ProgramDetailsViewModel viewModel = this.mViewModel;
      String defaultImage = null;
      String description;
      boolean descriptionEmpty;
      boolean loading;
      ProgramDetailsViewModel appBarViewModel;
      int hasProgram;
      MediaItemModel program;
      int noProgram;
      Drawable playDrawable;
      ProgramDetailsViewModel nextContentViewModel;
      boolean subscribed;
      boolean favorite;
      int reminderOff;
      boolean canPlay;
      boolean actionsEnabled;
      boolean mini;
      ObservableBoolean subscribedField;
      String channelName;
      ObservableBoolean miniField;
      tv.privara.aca.app.mobile.ui.player.PlayerViewModel player;
      ObservableBoolean favoriteField;
      int progressVisibility;
      // Mask 501755 covers every bit set by this binding's own slots, properties and full rebind,
      // but not 4, 2048, 4096 or 16384. When none of these is set, every local keeps the default
      // assigned in the final else branch.
      if ((501755L & dirtyFlags) != 0L) {
         // Mask 262722 is the view model (2), the mini flag (64), enabled (512) or a full rebind.
         // The mini flag is re-registered in slot 6 each time, so a replaced ObservableBoolean is
         // observed and the previous one is dropped.
         long playerDirty = dirtyFlags & 262722L;
         if (playerDirty != 0L) {
            if (viewModel != null) {
               player = viewModel.player;
            } else {
               player = null;
            }

            if (player != null) {
               miniField = player.isMini;
            } else {
               miniField = null;
            }

            this.updateRegistration(6, miniField);
            if (miniField != null) {
               mini = miniField.get();
            } else {
               mini = false;
            }

            // Records the value of mini in the local copy: 1099511627776 for true and 549755813888
            // for false. Later steps test these bits to decide whether a second operand must be
            // fetched.
            if (playerDirty != 0L) {
               if (mini) {
                  dirtyFlags |= 1099511627776L;
               } else {
                  dirtyFlags |= 549755813888L;
               }
            }
         } else {
            player = null;
            miniField = null;
            mini = false;
         }

         if ((dirtyFlags & 327682L) != 0L) {
            if (viewModel != null) {
               description = viewModel.getOverlayText();
            } else {
               description = null;
            }

            descriptionEmpty = TextUtils.isEmpty(description);
         } else {
            description = null;
            descriptionEmpty = false;
         }

         if ((dirtyFlags & 262147L) != 0L) {
            ObservableBoolean loadingField;
            if (viewModel != null) {
               loadingField = viewModel.loading;
            } else {
               loadingField = null;
            }

            // Slot 0 tracks the loading flag. A missing view model or field counts as false.
            this.updateRegistration(0, loadingField);
            if (loadingField != null) {
               loading = loadingField.get();
            } else {
               loading = false;
            }
         } else {
            loading = false;
         }

         if ((dirtyFlags & 262154L) != 0L) {
            if (viewModel != null) {
               appBarViewModel = viewModel;
            } else {
               appBarViewModel = null;
            }

            // The view model is registered again in slot 3, so its changes also mark bit 8 for the
            // included layout that receives it.
            this.updateRegistration(3, appBarViewModel);
         } else {
            appBarViewModel = null;
         }

         long programDirty = dirtyFlags & 262162L;
         if (programDirty != 0L) {
            ObservableField<ProgramModel> programField;
            if (viewModel != null) {
               programField = viewModel.program;
            } else {
               programField = null;
            }

            this.updateRegistration(4, programField);
            if (programField != null) {
               program = programField.get();
            } else {
               program = null;
            }

            // Both noProgram and hasProgram are kept, so the image file (branch bit 536870912) and
            // the program name (branch bit 16777216) are each read from the program only on their
            // own branch.
            if (program == null) {
               noProgram = 1;
            } else {
               noProgram = 0;
            }

            if (program != null) {
               hasProgram = 1;
            } else {
               hasProgram = 0;
            }

            if (programDirty != 0L) {
               if (noProgram != 0) {
                  dirtyFlags |= 1073741824L;
               } else {
                  dirtyFlags |= 536870912L;
               }
            }

            if ((dirtyFlags & 262162L) != 0L) {
               if (hasProgram != 0) {
                  dirtyFlags |= 16777216L;
               } else {
                  dirtyFlags |= 8388608L;
               }
            }
         } else {
            program = null;
            noProgram = 0;
            hasProgram = 0;
         }

         long subscribedDirty = dirtyFlags & 262178L;
         if (subscribedDirty != 0L) {
            if (viewModel != null) {
               subscribedField = viewModel.subscribeHintVisible;
            } else {
               subscribedField = null;
            }

            this.updateRegistration(5, subscribedField);
            if (subscribedField != null) {
               subscribed = subscribedField.get();
            } else {
               subscribed = false;
            }

            if (subscribedDirty != 0L) {
               if (subscribed) {
                  dirtyFlags |= 268435456L;
               } else {
                  dirtyFlags |= 134217728L;
               }
            }

            AppCompatImageButton button;
            int drawableId;
            // The subscribe hint picks one of two drawables for the favorite button, loaded from
            // that button's resources. The drawable is applied under mask 262178.
            if (subscribed) {
               button = this.favoriteButton;
               drawableId = R.drawable.ic_rub;
            } else {
               button = this.favoriteButton;
               drawableId = R.drawable.play_pause_selector;
            }

            playDrawable = ViewDataBinding.getDrawableFromResource(button, drawableId);
         } else {
            subscribedField = null;
            playDrawable = null;
            subscribed = false;
         }

         if ((dirtyFlags & 262274L) != 0L) {
            if (viewModel != null) {
               nextContentViewModel = viewModel;
            } else {
               nextContentViewModel = null;
            }

            this.updateRegistration(7, nextContentViewModel);
         } else {
            nextContentViewModel = null;
         }

         if ((dirtyFlags & 262402L) != 0L) {
            ObservableField<ChannelModel> channelField;
            if (viewModel != null) {
               channelField = viewModel.channel;
            } else {
               channelField = null;
            }

            this.updateRegistration(8, channelField);
            MediaItemModel channel;
            if (channelField != null) {
               channel = channelField.get();
            } else {
               channel = null;
            }

            if (channel != null) {
               channelName = channel.getName();
            } else {
               channelName = null;
            }
         } else {
            channelName = null;
         }

         long favoriteDirty = dirtyFlags & 262658L;
         if (favoriteDirty != 0L) {
            if (viewModel != null) {
               favoriteField = viewModel.enabled;
            } else {
               favoriteField = null;
            }

            this.updateRegistration(9, favoriteField);
            if (favoriteField != null) {
               favorite = favoriteField.get();
            } else {
               favorite = false;
            }

            if (favoriteDirty != 0L) {
               if (favorite) {
                  dirtyFlags |= 1048576L;
               } else {
                  dirtyFlags |= 524288L;
               }
            }

            // The progress bar is VISIBLE (0) only while viewModel.enabled is true, and GONE (8)
            // otherwise, including when there is no view model.
            if (!favorite) {
               progressVisibility = 8;
            } else {
               progressVisibility = 0;
            }
         } else {
            favoriteField = null;
            favorite = false;
            progressVisibility = 0;
         }

         long reminderDirty = dirtyFlags & 271938L;
         if (reminderDirty != 0L) {
            ObservableBoolean reminderField;
            if (viewModel != null) {
               reminderField = viewModel.fullscreen;
            } else {
               reminderField = null;
            }

            this.updateRegistration(10, reminderField);
            // reminderOff is 1 when fullscreen is false or missing. For example, a null view model
            // gives reminderOff 1 and sets branch bit 4194304.
            if (reminderField != null ? !reminderField.get() : true) {
               reminderOff = 1;
            } else {
               reminderOff = 0;
            }

            if (reminderDirty != 0L) {
               if (reminderOff != 0) {
                  dirtyFlags |= 4194304L;
               } else {
                  dirtyFlags |= 2097152L;
               }
            }
         } else {
            reminderOff = 0;
         }

         if ((dirtyFlags & 294914L) != 0L) {
            ObservableBoolean playerLoadingField;
            if (viewModel != null) {
               playerLoadingField = viewModel.enabled;
            } else {
               playerLoadingField = null;
            }

            this.updateRegistration(15, playerLoadingField);
            // actionsEnabled is the inverse of enabled, and true when the field is missing.
            // Because the same field is also registered in slot 9, one change to it marks both 512
            // and 32768.
            if (playerLoadingField != null ? !playerLoadingField.get() : true) {
               actionsEnabled = true;
            } else {
               actionsEnabled = false;
            }
         } else {
            actionsEnabled = false;
         }

         long playDirty = dirtyFlags & 393250L;
         if (playDirty != 0L) {
            if (viewModel != null) {
               // canPlay is a plain method call, so it is recomputed only when property 75, the
               // subscribe hint, the model or a full rebind is dirty (mask 393250). Branch bit
               // 4294967296 records true.
               canPlay = viewModel.canPlay();
            } else {
               canPlay = false;
            }

            if (playDirty != 0L) {
               if (canPlay) {
                  dirtyFlags |= 4294967296L;
               } else {
                  dirtyFlags |= 2147483648L;
               }
            }
         } else {
            canPlay = false;
         }
      } else {
         description = null;
         playDrawable = null;
         nextContentViewModel = null;
         appBarViewModel = null;
         channelName = null;
         miniField = null;
         player = null;
         program = null;
         subscribedField = null;
         favoriteField = null;
         progressVisibility = 0;
         canPlay = false;
         descriptionEmpty = false;
         hasProgram = 0;
         mini = false;
         loading = false;
         actionsEnabled = false;
         subscribed = false;
         noProgram = 0;
         favorite = false;
         reminderOff = 0;
      }

      boolean secondaryVisible;
      // Branch bit 2097152 means fullscreen is true. Only then does the player's
      // isSecondaryVisible matter for the value "!fullscreen || secondaryVisible", so it is read
      // and registered in slot 13 only in that case.
      if ((dirtyFlags & 2097152L) != 0L) {
         if (viewModel != null) {
            player = viewModel.player;
         }

         ObservableBoolean secondaryField;
         if (player != null) {
            secondaryField = player.isSecondaryVisible;
         } else {
            secondaryField = null;
         }

         this.updateRegistration(13, secondaryField);
         if (secondaryField != null) {
            secondaryVisible = secondaryField.get();
         } else {
            secondaryVisible = false;
         }
      } else {
         secondaryVisible = false;
      }

      // Title visibility is canPlay && subscribe hint. When canPlay is true but the hint was not
      // read in the first phase, it is fetched and registered here.
      if ((dirtyFlags & 4294967296L) != 0L) {
         if (viewModel != null) {
            subscribedField = viewModel.subscribeHintVisible;
         }

         this.updateRegistration(5, subscribedField);
         if (subscribedField != null) {
            subscribed = subscribedField.get();
         }

         if ((dirtyFlags & 262178L) != 0L) {
            if (subscribed) {
               dirtyFlags |= 268435456L;
            } else {
               dirtyFlags |= 134217728L;
            }
         }
      }

      // Both strings are read only on the branch where a program exists, so a null program gives
      // null here.
      String imageFile = (536870912L & dirtyFlags) != 0L && program != null ? program.getSrcImgFile() : null;
      String programName = (dirtyFlags & 16777216L) != 0L && program != null ? program.getName() : null;
      long reminderState = dirtyFlags & 271938L;
      // Completes secondaryVisible = !fullscreen || isSecondaryVisible. For example, fullscreen
      // false gives reminderOff 1 and secondaryVisible true without reading the player.
      if (reminderState != 0L) {
         if (reminderOff != 0) {
            secondaryVisible = true;
         }

         if (reminderState != 0L) {
            if (secondaryVisible) {
               dirtyFlags |= 274877906944L;
            } else {
               dirtyFlags |= 137438953472L;
            }
         }
      } else {
         secondaryVisible = false;
      }

      String imageUrl;
      // With no program the image URL falls back to defaultImage, which stays null, and the
      // program name becomes null.
      if ((dirtyFlags & 262162L) != 0L) {
         if (hasProgram == 0) {
            programName = null;
         }

         imageUrl = noProgram == 0 ? imageFile : defaultImage;
      } else {
         imageUrl = null;
         programName = null;
      }

      // Outside mask 393250, or when canPlay is false, subscribed is forced to false. The title is
      // therefore shown only when canPlay and the hint are both true.
      if ((dirtyFlags & 393250L) == 0L || !canPlay) {
         subscribed = false;
      }

      // isMini is needed only when secondaryVisible is false (branch bit 137438953472), as the
      // second operand of overlayShown.
      if ((dirtyFlags & 137438953472L) != 0L) {
         if (viewModel != null) {
            player = viewModel.player;
         }

         if (player != null) {
            miniField = player.isMini;
         }

         this.updateRegistration(6, miniField);
         if (miniField != null) {
            mini = miniField.get();
         }

         if ((dirtyFlags & 262722L) != 0L) {
            if (mini) {
               dirtyFlags |= 1099511627776L;
            } else {
               dirtyFlags |= 549755813888L;
            }
         }
      }

      long overlayDirty = dirtyFlags & 271938L;
      boolean overlayShown;
      // overlayShown = secondaryVisible || mini, computed under the same mask 271938 as its
      // operands.
      if (overlayDirty != 0L) {
         if (secondaryVisible) {
            overlayShown = true;
         } else {
            overlayShown = mini;
         }

         if (overlayDirty != 0L) {
            if (overlayShown) {
               dirtyFlags |= 67108864L;
            } else {
               dirtyFlags |= 33554432L;
            }
         }
      } else {
         overlayShown = false;
      }

      int miniWithoutFavorite;
      // enabled is needed when mini is true (for the channel logo) or overlayShown is false (for
      // the pager), so it is fetched here if the first phase skipped it.
      if ((dirtyFlags & 1099545182208L) != 0L) {
         if (viewModel != null) {
            favoriteField = viewModel.enabled;
         }

         this.updateRegistration(9, favoriteField);
         if (favoriteField != null) {
            favorite = favoriteField.get();
         }

         if ((dirtyFlags & 262658L) != 0L) {
            if (favorite) {
               dirtyFlags |= 1048576L;
            } else {
               dirtyFlags |= 524288L;
            }
         }

         if ((dirtyFlags & 1099511627776L) != 0L && !favorite) {
            miniWithoutFavorite = 1;
         } else {
            miniWithoutFavorite = 0;
         }
      } else {
         miniWithoutFavorite = 0;
      }

      long pagerDirty = dirtyFlags & 271938L;
      int pagerVisibility;
      if (pagerDirty != 0L) {
         // The pager is GONE when overlayShown or enabled is true, and VISIBLE only when both are
         // false. For example, fullscreen true, secondary false, mini false and enabled false give
         // overlayShown false, so the pager is shown.
         if (overlayShown) {
            favorite = true;
         }

         if (pagerDirty != 0L) {
            if (favorite) {
               dirtyFlags |= 17179869184L;
            } else {
               dirtyFlags |= 8589934592L;
            }
         }

         if (favorite) {
            pagerVisibility = 8;
         } else {
            pagerVisibility = 0;
         }
      } else {
         pagerVisibility = 0;
      }

      long appBarDirty = dirtyFlags & 262722L;
      int appBarVisibility;
      // The channel logo's root is VISIBLE only when mini is true and enabled is false. For
      // example, mini true with enabled true leaves miniWithoutFavorite at 0, so the root is GONE.
      if (appBarDirty != 0L) {
         if (!mini) {
            miniWithoutFavorite = 0;
         }

         if (appBarDirty != 0L) {
            if (miniWithoutFavorite != 0) {
               dirtyFlags |= 68719476736L;
            } else {
               dirtyFlags |= 34359738368L;
            }
         }

         appBarVisibility = miniWithoutFavorite != 0 ? View.VISIBLE : View.GONE;
      } else {
         appBarVisibility = 0;
      }

      if ((dirtyFlags & 262722L) != 0L) {
         this.channelLogo.getRoot().setVisibility(appBarVisibility);
      }

      if ((dirtyFlags & 262154L) != 0L) {
         this.channelLogo.setViewModel(appBarViewModel);
      }

      if ((dirtyFlags & 271938L) != 0L) {
         this.channelsPager.setVisibility(pagerVisibility);
      }

      if ((dirtyFlags & 262147L) != 0L) {
         this.backgroundImage.setVisibility(ImageBindings.toVisibilityFlag(loading));
      }

      if ((dirtyFlags & 262162L) != 0L) {
         ImageBindings.loadImage(this.backgroundImage, imageUrl, true);
         this.loadingBinding.setSubtitle(programName);
      }

      if ((262274L & dirtyFlags) != 0L) {
         this.headerBinding.setFavoriteButton(nextContentViewModel);
         this.loadingBinding.setModel(nextContentViewModel);
      }

      if ((327682L & dirtyFlags) != 0L) {
         TextViewBindingAdapter.setText(this.descriptionView, description);
         ImageBindings.setVisibleOrGone(this.descriptionView, descriptionEmpty);
      }

      // Listeners are installed only on a full rebind. onClick reads mViewModel at click time, so
      // a new model needs no new listener.
      if ((262144L & dirtyFlags) != 0L) {
         this.favoriteButton.setOnClickListener(this.mCallback1);
         this.loadingBinding.setClickHandler(this.mCallback2);
      }

      // The favorite button's visibility follows canPlay, and its mask adds property 75 (131072)
      // to the model and full-rebind bits.
      if ((393218L & dirtyFlags) != 0L) {
         this.favoriteButton.setVisibility(ImageBindings.toVisibilityFlag(canPlay));
      }

      if ((dirtyFlags & 262178L) != 0L) {
         ImageBindings.setButtonDrawable(this.favoriteButton, playDrawable);
      }

      if ((262146L & dirtyFlags) != 0L) {
         // The included toolbar binding receives the player object read from the model, or null
         // when there is no model.
         this.toolbarBinding.setViewModel(player);
      }

      if ((262658L & dirtyFlags) != 0L) {
         this.progressBar.setVisibility(progressVisibility);
      }

      if ((dirtyFlags & 393250L) != 0L) {
         this.titleView.setVisibility(ImageBindings.toVisibilityFlag(subscribed));
      }

      if ((294914L & dirtyFlags) != 0L) {
         this.loadingBinding.setEnabled(Boolean.valueOf(actionsEnabled));
      }

      if ((dirtyFlags & 262402L) != 0L) {
         this.loadingBinding.setTitle(channelName);
      }

      // The included bindings run after receiving their new variables above, so nested views
      // change in the same pass as the outer ones.
      ViewDataBinding.executeBindingsOn(this.toolbarBinding);
      ViewDataBinding.executeBindingsOn(this.headerBinding);
      ViewDataBinding.executeBindingsOn(this.loadingBinding);
      ViewDataBinding.executeBindingsOn(this.channelLogo);
   }

   /**
    * Reports pending work when this binding has dirty bits or any of the four included bindings
    * does.
    */
   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if (this.mDirtyFlags != 0L) {
            return true;
         }
      }

      if (this.toolbarBinding.hasPendingBindings()) {
         return true;
      }

      if (this.headerBinding.hasPendingBindings()) {
         return true;
      }

      if (this.loadingBinding.hasPendingBindings()) {
         return true;
      }

      if (this.channelLogo.hasPendingBindings()) {
         return true;
      }

      return false;
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // Replaces all bits with the full-rebind bit, which every mask includes, and invalidates
         // the included bindings too.
         this.mDirtyFlags = 262144L;
      }

      this.toolbarBinding.invalidateAll();
      this.headerBinding.invalidateAll();
      this.loadingBinding.invalidateAll();
      this.channelLogo.invalidateAll();
      this.requestRebind();
   }

   /**
    * Id 1, on the favorite button, calls requestFullscreen. Id 2, the handler given to an included
    * layout, calls playNow. When no model is set, the click does nothing.
    */
   @Override
   public final void onClick(int sourceId, View view) {
      if (sourceId != 1) {
         if (sourceId == 2) {
            ProgramDetailsViewModel detailsViewModel = this.mViewModel;
            if (detailsViewModel != null) {
               detailsViewModel.playNow();
            }
         }
      } else {
         PlayerViewModel playerViewModel = this.mViewModel;
         if (playerViewModel != null) {
            playerViewModel.requestFullscreen();
         }
      }

   }

   public void setDetailsViewModel(ProgramDetailsViewModel detailsViewModel) {
      // Registering in slot 1 before storing routes the model's notifications to
      // onChangeDetailsFlags and drops the registration of any previous model.
      this.updateRegistration(1, detailsViewModel);
      this.mViewModel = detailsViewModel;
      synchronized(this) {
         this.mDirtyFlags |= 2L;
      }

      this.notifyPropertyChanged(40);
      super.requestRebind();
   }

   @Override
   public boolean setVariable(int variableId, Object value) {
      // Only variable id 40 belongs to this layout. Any other id returns false and leaves the
      // binding unchanged.
      boolean handled = false;
      if (40 == variableId) {
         this.setDetailsViewModel((ProgramDetailsViewModel)value);
         handled = true;
      }

      return handled;
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // localFieldId is the slot number passed to updateRegistration. A true result means a bit
      // was set, and the base class then schedules a rebind.
      switch(localFieldId) {
      case 0:
         return this.onChangeLoading((ObservableBoolean)object, fieldId);
      case 1:
         return this.onChangeDetailsFlags((ProgramDetailsViewModel)object, fieldId);
      case 2:
         return this.onChangeNextContent((FavoriteBinding)object, fieldId);
      case 3:
         return this.onChangeDetails((ProgramDetailsViewModel)object, fieldId);
      case 4:
         return this.onChangeProgram((ObservableField)object, fieldId);
      case 5:
         return this.onChangeSubscribed((ObservableBoolean)object, fieldId);
      case 6:
         return this.onChangeLive((ObservableBoolean)object, fieldId);
      case 7:
         return this.onChangeRelatedList((PlayerViewModel)object, fieldId);
      case 8:
         return this.onChangeChannel((ObservableField)object, fieldId);
      case 9:
         return this.onChangeFavorite((ObservableBoolean)object, fieldId);
      case 10:
         return this.onChangeReminder((ObservableBoolean)object, fieldId);
      case 11:
         return this.onChangeAppBar((BalanceHeaderBinding)object, fieldId);
      case 12:
         return this.onChangeToolbar((PlayerControlsBinding)object, fieldId);
      case 13:
         return this.onChangeTrailer((ObservableBoolean)object, fieldId);
      case 14:
         return this.onChangePlayerLayout((ProgramDetailsBinding)object, fieldId);
      case 15:
         return this.onChangePlayerLoading((ObservableBoolean)object, fieldId);
      default:
         return false;
      }
   }
}
