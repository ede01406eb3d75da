/*
 * List adapter for game gift packs whose codes can be copied. Each row shows an image loaded by
 * BitmapUtils, the game name joined to the pack name, the days left and a description. The receive
 * button is hidden, and the copy button puts the pack code on the clipboard. Rows are recycled
 * through a view holder kept as the view's tag, so lookups happen only when a row is first
 * inflated.
 */
package com.weldatra.paysdk.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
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
import com.weldatra.paysdk.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class PackAdapter extends BaseAdapter{

	private List<GamePackInfo> packs = new ArrayList<GamePackInfo>();
	Context context;
	Activity activity;
	BitmapUtils bitmapUtils;
	Handler handler;
	private LayoutInflater inflater;
	
	public PackAdapter(Activity activity, Context context, List<GamePackInfo> packs, BitmapUtils bitmapUtils, Handler handler) {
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
		// Declared final so the click listener built below captures the pack for this position.
		final GamePackInfo pack = packs.get(position);
		PackViewHolder holder;
		// A null convertView means a fresh row, so the layout is inflated and its views are found
		// once; a recycled row reuses the holder stored in its tag.
		if (convertView == null) {
			holder = new PackViewHolder();  
			convertView = inflater.inflate(ResourceUtils.getLayoutId(context, "item_mch_packs"), null);
			holder.icon = convertView.findViewById(ResourceUtils.getId(context, "iv_mch_pack_image"));
			holder.nameText = convertView.findViewById(ResourceUtils.getId(context, "txt_mch_pack_name"));
			holder.effectiveText = convertView.findViewById(ResourceUtils.getId(context, "txt_mch_pack_effective"));
			holder.descText = convertView.findViewById(ResourceUtils.getId(context, "txt_mch_pack_desc"));
			holder.receiveButton = convertView.findViewById(ResourceUtils.getId(context, "btn_mch_receive_pack"));
			holder.copyButton = convertView.findViewById(ResourceUtils.getId(context, "btn_mch_copy_code"));
			convertView.setTag(holder);
		} else {
			holder = (PackViewHolder) convertView.getTag();
		}

		// The image is loaded from the pack's URL into the icon, and a recycled row's icon is
		// pointed at the new URL on each bind.
		bitmapUtils.display(holder.icon, pack.getPackImageUrl(), new DefaultBitmapLoadCallBack<View>());
		// For example, game name "A" and pack name "B" show as "A:B".
		holder.nameText.setText(ChannelGameInfo.getInstance().getGameName() + ":" + pack.getPackName());
		// The label reads "remaining validity: N days", so 3 shows as 剩余有效期：3天.
		holder.effectiveText.setText("剩余有效期：" + pack.getEffectiveDates() + "天");
		holder.descText.setText(pack.getPackDesc());
		
		// Visibility is set on every bind because recycled rows share the same layout, so no row
		// keeps a stale button state.
		holder.receiveButton.setVisibility(View.GONE);
		holder.copyButton.setVisibility(View.VISIBLE);
		// A new listener is set on each bind, replacing the one a recycled row had, so the click
		// copies the code of the pack now shown.
		holder.copyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager clipboardmanager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				// Puts the pack code on the clipboard as plain text with a null label.
				clipboardmanager.setPrimaryClip(ClipData.newPlainText(null, pack.getPackCode()));
				if (clipboardmanager.hasPrimaryClip()) {  
				      // Gets the data from the item.  
				      ClipData.Item item = clipboardmanager.getPrimaryClip().getItemAt(0);  
				      item.getText();
				}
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
		Button copyButton;
	}
}
