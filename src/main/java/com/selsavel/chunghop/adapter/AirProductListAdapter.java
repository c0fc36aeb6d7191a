/*
 * Shows the air_product_names string array as a list and marks exactly one row, the selected one,
 * by showing img_selected on it and hiding that image on every other row.
 */
package com.selsavel.chunghop.adapter;

import android.content.Context;

import com.selsavel.chunghop.R;

import java.util.Arrays;

import xmutils.adapter_holder.XMBaseAdapter;
import xmutils.adapter_holder.XMBaseHolder;

/**
 * 空调产品列表适配器
 *
 */
public class AirProductListAdapter extends XMBaseAdapter<String> {
	/**
	 * Starts at 0, so the first product shows as selected until setSelectedPosition is called.
	 */
	private int selectedPosition = 0;
	public AirProductListAdapter(Context context) {
		super(context, Arrays.asList(context.getResources().getStringArray(R.array.air_product_names)), R.layout.item_list_air_product);
	}

	@Override
	public void convert(XMBaseHolder holder, String obj, int position) {
		if(position == selectedPosition){
			holder.setViewVisible(R.id.img_selected);
		}else{
			holder.setViewInVisible(R.id.img_selected);
		}
		holder.setText(R.id.tv_pname, obj);
	}

	/**
	 * Redraws all rows so the old row loses its mark and the new one gains it.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		this.notifyDataSetChanged();
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	@Override
	public CharSequence[] getAutofillOptions() {
		return null;
	}
}
