package tv.privara.aca.app.mobile.ui.social;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.databinding.SocialNetworkItemBinding;

import tv.privara.aca.domain.social.SocialNetworkManager;

/**
 * Lists the given network types in array order, using the position as the item id.
 */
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
        return types[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Binding and the click listener are set only when a row is built here; a passed-in
        // convertView is returned unchanged.
        if (convertView == null) {
            SocialNetworkManager.SocialNetworkType type = getItem(position);

            SocialNetworkItemBinding binding = SocialNetworkItemBinding.inflate(LayoutInflater.from(context),
                    parent, false);
            binding.setNetworkType(type);
            convertView = binding.getRoot();

            convertView.setOnClickListener(new SocialItemClickListener(this, type));
        }
        return convertView;
    }
}
