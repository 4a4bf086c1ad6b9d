// Stand-in for androidx.databinding.adapters.SeekBarBindingAdapter (databinding-adapters, not
// served).
package androidx.databinding.adapters;

import android.widget.SeekBar;

import androidx.databinding.InverseBindingListener;

public class SeekBarBindingAdapter {
	public interface OnStartTrackingTouch {
		void onStartTrackingTouch(SeekBar seekBar);
	}

	public interface OnStopTrackingTouch {
		void onStopTrackingTouch(SeekBar seekBar);
	}

	public interface OnProgressChanged {
		void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);
	}

	public static void setProgress(SeekBar view, int progress) {
		if (progress != view.getProgress()) view.setProgress(progress);
	}

	public static void setOnSeekBarChangeListener(SeekBar view, final OnStartTrackingTouch start, final OnStopTrackingTouch stop, final OnProgressChanged progressChanged, final InverseBindingListener attrChanged) {
		if (start == null && stop == null && progressChanged == null && attrChanged == null) {
			view.setOnSeekBarChangeListener(null);
			return;
		}
		view.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (progressChanged != null) progressChanged.onProgressChanged(seekBar, progress, fromUser);
				if (attrChanged != null) attrChanged.onChange();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				if (start != null) start.onStartTrackingTouch(seekBar);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (stop != null) stop.onStopTrackingTouch(seekBar);
			}
		});
	}
}
