/*
 * Feeds the popup list one row per available social-network type, in array order. Each row is a
 * data-bound item showing its type. A click listener bound to the row's current type sends the
 * choice back through the owning popup.
 */
package tv.privara.aca.app.mobile.ui.social;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;

import app.databinding.SocialNetworkItemBinding;

import tv.privara.aca.domain.social.SocialNetworkManager;

class SocialNetworkAdapter extends BaseAdapter {
    final SocialNetworkPopup popup;
    final SocialNetworkManager.SocialNetworkType[] types;
    final Context context;

    SocialNetworkAdapter(SocialNetworkPopup popup, SocialNetworkManager.SocialNetworkType[] types, Context context) {
        this.popup = popup;
        this.types = types;
        this.context = context;
    }

    @Override
    public int getCount() {
        return types.length;
    }

    @Override
    public SocialNetworkManager.SocialNetworkType getItem(int position) {
        // Positions outside the array throw ArrayIndexOutOfBoundsException.
        return types[position];
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id changes whenever the array order does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is built here when none is passed in; a passed-in convertView is rebound, and
        // the binding and the click listener are set for this position either way.
        SocialNetworkManager.SocialNetworkType type = getItem(position);
        SocialNetworkItemBinding binding;
        if (convertView == null) {
            binding = SocialNetworkItemBinding.inflate(LayoutInflater.from(context),
                    parent, false);
            convertView = binding.getRoot();
        } else {
            // Expects a recycled view to carry a data binding, which holds for rows this adapter
            // inflated.
            binding = DataBindingUtil.getBinding(convertView);
        }
        binding.setNetworkType(type);

        // The listener is replaced on every bind, so a recycled row reports its new type and not
        // the old one.
        convertView.setOnClickListener(new SocialItemClickListener(this, type));
        return convertView;
    }
}
