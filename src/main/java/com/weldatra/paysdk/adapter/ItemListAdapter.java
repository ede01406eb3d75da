/*
 * Binds a list of string-keyed maps to rows and, when a row's title is tapped, loads item data and
 * shows that entry's title and info in a dialog. getView inflates the "list" layout by name
 * through ResourceUtils, caches its views in a ViewHolder tag, and fills the row from the map at
 * that position. The title listener calls ItemLoader's load, getItemData and close in that order,
 * stores the result in itemData, and opens the dialog only for an index inside itemData.items.
 */
package com.weldatra.paysdk.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatra.paysdk.storage.ItemData;
import com.weldatra.paysdk.storage.ItemLoader;
import com.weldatra.paysdk.utils.ResourceUtils;

import java.util.List;
import java.util.Map;

public class ItemListAdapter extends BaseAdapter {
    ItemData itemData;
    private List<Map<String, Object>> items;
    private LayoutInflater inflater;
    private Context context;

    /**
     * Shared across getView calls and reassigned on every call, so it only refers to the row being
     * bound.
     */
    ViewHolder holder = null;

    public ItemListAdapter(Context context , List<Map<String, Object>> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    public final class ViewHolder {
        public ImageView icon;
        public TextView title;
        public Button button;
        public TextView info;
    }

    /**
     * Reads the item data set by the title click; the index must be within itemData.items.
     */
    public void showItemDialog(int index) {
		new AlertDialog.Builder(context)
		.setTitle(this.itemData.items.get(index).title)
		.setMessage(this.itemData.items.get(index).info)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        dialog.dismiss();
		    }
		})
		.show();		
	}
    
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view already carries its ViewHolder as its tag, so findViewById runs only for
        // newly inflated rows.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(ResourceUtils.getLayoutId(context, "list"), null);
            holder.icon = convertView.findViewById(ResourceUtils.getId(context, "image"));
            holder.title = convertView.findViewById(ResourceUtils.getId(context, "title"));
            holder.button = convertView.findViewById(ResourceUtils.getId(context, "view"));
            holder.info = convertView.findViewById(ResourceUtils.getId(context, "info"));
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        // Each map needs "image" as an Integer resource id and "title" and "info" as Strings; a
        // missing "image" fails when the null is unboxed.
        holder.icon.setBackgroundResource((Integer) items.get(position).get("image"));
        holder.title.setText((String)items.get(position).get("title"));
        holder.info.setText((String)items.get(position).get("info"));
        // Info is hidden on every row; the dialog shows itemData's info instead.
        holder.info.setVisibility(TextView.GONE);
        
        holder.title.setOnClickListener(new View.OnClickListener() {
        	  @Override
              public void onClick(View v) {
        		  //顯示簡介
        		  ItemLoader loader = new ItemLoader();
        		  loader.load();
        		  itemData = loader.getItemData();
        		  
        		  // The loader is closed once getItemData has returned, before the dialog reads
        		  // itemData.
        		  loader.close();
        		
	        	  if ( itemData != null ) {
	        		  // With three loaded items, position 5 shows nothing rather than throwing.
	        		  if ( position >= 0 && position < itemData.items.size() ) {
	        			  showItemDialog(position);
	        		  }
	        	  }        	
        	  }
        });        

        return convertView;
    }
}
