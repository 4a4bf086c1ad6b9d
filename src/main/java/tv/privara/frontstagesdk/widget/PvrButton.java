package tv.privara.frontstagesdk.widget;

import com.badlogic.gdx.graphics.Color;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.cache.orders.PvrCache;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.model.PvrOrderModel;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.PvrChecker;
import tv.privara.frontstagesdk.util.RecordHelper;

/** 
 * Кнопка для записи/просмотра передачи
 */
public class PvrButton extends ImageButton {
	
	/**
	 * Read once, when the class loads.
	 */
	public static final int PVR_ICON_SIZE = MiscHelper.getPixelDimen(R.dimen.program_pvr_icon_size);

	public PvrButton(String name) {
		super(name);
		setDesiredSize(PVR_ICON_SIZE, PVR_ICON_SIZE);
	}
	
	/**
	 * обработчик кликов по кнопке
	 * @param pvrButton кнопка
	 */
	public static void handleClickButton(final PvrButton pvrButton, final GLListener app, ProgramModel program) {
		// Null arguments make the click a no-op.
		if (pvrButton == null || app == null || program == null) {
			return;
		}
		final ProgramModel finalProgram = program;
		switch (program.getType()) {
			// TYPE_PREV and TYPE_NOW start playback. TYPE_NEXT toggles recording.
			case ProgramModel.TYPE_PREV:
			case ProgramModel.TYPE_NOW:
				app.getWatchingController().playProgram(finalProgram, true);
				break;
			case ProgramModel.TYPE_NEXT:
				// The result callback swaps the icon and tint. Any other result leaves the button
				// as it is.
				RecordHelper.switchRecording(app, finalProgram, new RecordHelper.RecordingListener() {
					@Override
					public void onResult(RecordHelper.RecordResult result) {
						Color color;
						int tintResId;
						if (result == RecordHelper.RecordResult.RECORDING) {
							pvrButton.setImageResource(R.drawable.ady_res_btn);
							color = pvrButton.color;
							tintResId = R.color.pvr_recording_button_tint_color;
						} else if (result == RecordHelper.RecordResult.CANCELED) {
							pvrButton.setImageResource(R.drawable.rec_btn);
							color = pvrButton.color;
							tintResId = R.color.pvr_buttons_tint_color;
						} else {
							return;
						}
						MiscHelper.setColorFrom(color, tintResId);
					}
				});
				break;
		}
	}

	/**
	 * Создание кнопки для записи/просмотра
	 * @param program текущая передача
	 * @return установленная кнопка или null
	 */
	public static PvrButton makeButton(GLListener app, ChannelModel channel, ProgramModel program) {
		// Defaults: no LXDTV preference, large icons, autoHide on.
		return makeButton(app, channel, program, false, false, true);
	}

	/**
	 * Создание кнопки для записи/просмотра
	 * @param program текущая передача
	 * @param preferEditorTV в первую очередь использовать LXDTV
	 * @return установленная кнопка или null
	 */
	public static PvrButton makeButton(GLListener app, ChannelModel channel, ProgramModel program, boolean preferEditorTV, boolean asButton, boolean autoHide) {
		// Uses the same name as PVR_BUTTON_NAME.
		PvrButton pvrButton = new PvrButton("pvr_button");

		// результат настройки кнопки
		boolean buttonUpdated = updateButton(pvrButton, app, channel, program, preferEditorTV, asButton, autoHide);

		// если кнопка успешно обновлена — возвращаем её
		return buttonUpdated ? pvrButton : null;
	}

	/**
	 * Image, tint and click handler are set together. The click runs handleClickButton with the
	 * program captured here.
	 */
	private static PvrButton setupButton(final PvrButton pvrButton, final GLListener app, final ProgramModel program, int resImageDrawable, int tintColorId) {
		pvrButton.setImageResource(resImageDrawable);
		MiscHelper.setColorFrom(pvrButton.color, tintColorId);
		pvrButton.setActorClickListener(new com.badlogic.gdx.scenes.scene2d.Actor.ActorClickListener() {
			@Override
			public void onActorClicked(com.badlogic.gdx.scenes.scene2d.Actor ibActor) {
				handleClickButton(pvrButton, app, program);
			}
		});
		return pvrButton;
	}
	
	private static PvrButton setupLXDTVButton(PvrButton pvrButton, final GLListener app, final ProgramModel program, boolean asButton) {
		int resImageDrawable = asButton ? R.drawable.prev_play_btn_small : R.drawable.prev_play_btn;
		return setupButton(pvrButton, app, program, resImageDrawable, R.color.pvr_buttons_tint_color);
	}

	private static PvrButton setupRecButton(PvrButton pvrButton, final GLListener app, final ProgramModel program, boolean asButton) {
		int resImageDrawable;
		int tintColorId;
		// An existing PVR order selects the recording icon and tint. Without one, the plain record
		// icon and tint are used.
		PvrOrderModel pvrOrderModel = PvrCache.getInstance().getPvrOrder(program);
		if (asButton) {
			resImageDrawable = pvrOrderModel == null ? R.drawable.rec_btn_small : R.drawable.ady_res_btn_small;
			tintColorId = pvrOrderModel == null ? R.color.pvr_buttons_tint_color : R.color.pvr_recording_button_tint_color;
		} else {
			resImageDrawable = pvrOrderModel == null ? R.drawable.rec_btn : R.drawable.ady_res_btn;
			tintColorId = pvrOrderModel == null ? R.color.pvr_buttons_tint_color : R.color.pvr_recording_button_tint_color;
		}
		return setupButton(pvrButton, app, program, resImageDrawable, tintColorId);
	}

	private static PvrButton setupSoButton(PvrButton pvrButton, final GLListener app, final ProgramModel program, boolean asButton) {
		return setupButton(pvrButton, app, program, R.drawable.so_btn, R.color.pvr_buttons_tint_color);
	}
	
	/**
	 * Обновление кнопки
	 * @param pvrButton кнопка
	 * @param program текущая передача
	 */
	public static boolean updateButton(PvrButton pvrButton, GLListener app, ChannelModel channel, ProgramModel program) {
		return updateButton(pvrButton, app, channel, program, false, false, true);
	}

	/**
	 * Обновление кнопки
	 * @param pvrButton кнопка
	 * @param program текущая передача
	 * @param preferEditorTV в первую очередь использовать LXDTV
	 * @param asButton использовать маленькие иконки
	 * @return была ли кнопка настроена
	 */
	public static boolean updateButton(PvrButton pvrButton, GLListener app, ChannelModel channel, ProgramModel program, boolean preferEditorTV, boolean asButton, boolean autoHide) {
		// Null arguments return false and leave the button untouched.
		if (pvrButton == null || app == null || program == null) {
			return false;
		}

		// результат настройки кнопки
		boolean buttonUpdated = false;
		switch (program.getType()) {
			case ProgramModel.TYPE_NEXT:
				// TYPE_NEXT needs both PVR to be enabled and the policy to allow recording the next
				// program.
				if (PvrChecker.isPvrEnabled(channel, program, PvrChecker.PvrType.PVR, autoHide) && TheApplication.getPolicies().isNextProgramRecordAllowed()) {
					setupRecButton(pvrButton, app, program, asButton);
					buttonUpdated = true;
				}
				break;
			case ProgramModel.TYPE_PREV:
				if (PvrChecker.isPvrEnabled(channel, program, PvrChecker.PvrType.LXDTV, autoHide)) {
					setupLXDTVButton(pvrButton, app, program, asButton);
					buttonUpdated = true;
				}
				break;
			case ProgramModel.TYPE_NOW:
				// сначала пробуем Editor TV (LXDTV)
				if (preferEditorTV && PvrChecker.isPvrEnabled(channel, program, PvrChecker.PvrType.LXDTV, autoHide)) {
					// With preferEditorTV set and LXDTV enabled, the LXDTV button is set,
					// and SO is not tried.
					setupLXDTVButton(pvrButton, app, program, asButton);
					buttonUpdated = true;
					break;
				}
				if (PvrChecker.isPvrEnabled(channel, program, PvrChecker.PvrType.SO, autoHide)) {
					setupSoButton(pvrButton, app, program, asButton);
					buttonUpdated = true;
				}
				break;
			// Other types leave the button untouched and return false.
			default:
				break;
		}

		return buttonUpdated;
	}

	public static final String PVR_BUTTON_NAME = "pvr_button";
}
