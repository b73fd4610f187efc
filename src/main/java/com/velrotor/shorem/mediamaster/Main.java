/*
 * Fills a plain list with Interface.Title and opens the player, handing it the index of the tapped
 * row.
 */
package com.velrotor.shorem.mediamaster;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the 114 titles; choosing entry i opens the player on it through the "position" extra.
 */
public class Main extends ListActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The rows follow Interface.Title in order, so a row's position is also its index in that
		// array.
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, Interface.Title));
	}
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The position is 0-based, so the first title gives 0; the player reads it from the
		// "position" extra.
		startActivity(new Intent(getBaseContext(), Interface.class).putExtra("position", position));
	}
}
