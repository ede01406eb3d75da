/*
 * List adapter for gift packs that can be claimed, built like the copy-code pack list on the same
 * row layout. Each row shows the pack image, the game and pack names, the days left and a
 * description. Rows are recycled through a holder kept as the view's tag. Tapping the receive
 * button builds a PackRequest from the pack's id and name and posts it with the handler given to
 * the constructor.
 */
package com.weldatra.paysdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.weldatra.paysdk.account.ChannelGameInfo;
import com.weldatra.paysdk.entity.GamePackInfo;
import com.weldatra.paysdk.net.game.PackRequest;
import com.weldatra.paysdk.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class PackReceiveAdapter extends BaseAdapter{

	private List<GamePackInfo> packs = new ArrayList<GamePackInfo>();
	Context context;
	Activity activity;
	BitmapUtils bitmapUtils;
	Handler handler;
	private LayoutInflater inflater;
	
	public PackReceiveAdapter(Activity activity, Context context, List<GamePackInfo> packs, BitmapUtils bitmapUtils, Handler handler) {
		this.activity = activity;
		this.context = context;
		this.packs = packs;
		this.bitmapUtils = bitmapUtils;
		this.handler = handler;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return packs.size();
	}

	@Override
	public Object getItem(int position) {
		return packs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so the receive listener captures the pack bound to this position.
		final GamePackInfo pack = packs.get(position);
		PackViewHolder holder;
		if (convertView == null) {
			holder = new PackViewHolder();  
			convertView = inflater.inflate(ResourceUtils.getLayoutId(context, "item_mch_packs"), null);
			holder.icon = convertView.findViewById(ResourceUtils.getId(context, "iv_mch_pack_image"));
			holder.nameText = convertView.findViewById(ResourceUtils.getId(context, "txt_mch_pack_name"));
			holder.effectiveText = convertView.findViewById(ResourceUtils.getId(context, "txt_mch_pack_effective"));
			holder.descText = convertView.findViewById(ResourceUtils.getId(context, "txt_mch_pack_desc"));
			// The copy button is not looked up and no view's visibility is changed, so both
			// buttons show as the layout defines them.
			holder.receiveButton = convertView.findViewById(ResourceUtils.getId(context, "btn_mch_receive_pack"));
			convertView.setTag(holder);
		} else {
			holder = (PackViewHolder) convertView.getTag();
		}

		// Every field is rebound on each call, so a recycled row never shows the previous pack's
		// data.
		bitmapUtils.display(holder.icon, pack.getPackImageUrl(), new DefaultBitmapLoadCallBack<View>());
		holder.nameText.setText(ChannelGameInfo.getInstance().getGameName() + ":" + pack.getPackName());
		holder.effectiveText.setText("剩余有效期：" + pack.getEffectiveDates() + "天");
		holder.descText.setText(pack.getPackDesc());
		// Replaced on each bind so a recycled row claims the pack now shown, not the one it showed
		// before.
		holder.receiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PackRequest request = new PackRequest();
				request.setPackId(pack.getId());
				request.setPackName(pack.getPackName());
				// The handler is the one passed to the constructor and is shared by every row's
				// request.
				request.post(handler);
			}
		});
		return convertView;
	}

	static class PackViewHolder {
		ImageView icon;
		TextView nameText;
		TextView effectiveText;
		TextView descText;
		Button receiveButton;
	}

}
