/*
 * Shows a tappable list of other games read from a bundled XML resource. onCreate builds the rows
 * by parsing that resource with SAX listeners, then binds each entry's title, description and
 * image to the item layout. Tapping a row opens that entry's uri with an ACTION_VIEW intent.
 */
package com.belriren.Utils;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.belriren.catdog.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreGamesList extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moregames);
		// The adapter displays only title, description and image; the uri key rides along in each
		// row map for the click handler.
		SimpleAdapter adapter = new SimpleAdapter(this, 
				parseDemosXml(), 
				R.layout.moregames_item,				
				new String[] { "title", "description", "image" },
				new int[] { R.id.item_title, R.id.item_description,	R.id.item_image });
		setListAdapter(adapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The item is the very map parseDemosXml built for that row, so the cast holds and the uri
		// value is read straight from it.
		String url = (String) ((Map<String, Object>) getListAdapter().getItem(position)).get("uri");
		Uri uri = Uri.parse(url);
		
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	private List<Map<String, Object>> parseDemosXml() {
		final List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		// One scratch map is reused for every game element. Child listeners fill it, and the game
		// end listener copies it into the list and clears it, so a field missing from one entry is
		// absent rather than inherited from the previous entry.
		final Map<String, Object> currentItem = new HashMap<String, Object>();

		RootElement root = new RootElement("games");
		Element item = root.getChild("game");
		
		item.setEndElementListener(new EndElementListener(){
			public void end() {
				items.add(new HashMap<String, Object>(currentItem));
				currentItem.clear();
			}
		});
		
		item.getChild("title").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentItem.put("title", body);
			}
		});
		
		item.getChild("description").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentItem.put("description", body);
			}
		});
		
		item.getChild("image").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				// With a null type argument the text must name the type itself, such as
				// drawable/icon; an unknown name yields 0.
				int resId = getResources().getIdentifier(body, null, getPackageName());
				currentItem.put("image", resId);
			}
		});
		
		item.getChild("uri").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentItem.put("uri", body);
			}
		});
		
		// Any parse or I/O failure is rethrown unchecked, so a malformed resource stops onCreate;
		// try-with-resources closes the stream either way.
		try (InputStream in = this.getResources().openRawResource(R.raw.moregames_desc)) {
			Xml.parse(in, Xml.Encoding.UTF_8, root.getContentHandler());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		return items;
	}
}
