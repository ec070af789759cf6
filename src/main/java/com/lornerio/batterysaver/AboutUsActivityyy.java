/*
 * Builds the About screen: it applies the app font to the header texts, fills a list with four
 * icon-and-label rows through the inner adapter, and opens a matching view or share intent when a
 * row is tapped. Rows are added to m_rows1 once in onCreate, and the adapter wraps that same list.
 * The row position alone picks the action in the click listener. The title and version come from
 * the package's own PackageInfo, and the developer line is filled in afterwards.
 */
package com.lornerio.batterysaver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lornerio.batterysaver.util.Util;

import java.util.ArrayList;

public class AboutUsActivityyy extends Activity {

	/**
	 * Wraps m_rows1 and hands those rows to lvGroup1.
	 */
	private GridDataAdapter m_adapter1;
	/**
	 * Row order here fixes which action each position in the click switch starts.
	 */
	private ArrayList<GridData> m_rows1 = new ArrayList<GridData>();

	/**
	 * getView reads this font, so it is assigned before the adapter is attached further down.
	 */
	private Typeface tf;
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);

		tf = Util.getApplicationFont(this);

		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setTypeface(tf);

		TextView tvVersion = (TextView) findViewById(R.id.tvVersion);
		tvVersion.setTypeface(tf);

		TextView tvDeveloper = (TextView) findViewById(R.id.tvDeveloper);
		tvDeveloper.setTypeface(tf);

		TextView txtinfoname =(TextView) findViewById(R.id.txtinfoname);
		txtinfoname.setTypeface(tf);
		txtinfoname.setText(getString(R.string.About_US));

		ListView lvGroup1 = (ListView)findViewById(R.id.lvGroup1);

		m_rows1.add(new GridData(getString(R.string.apppage_menu), R.drawable.appicon));
		m_rows1.add(new GridData(getString(R.string.shareapp_menu), R.drawable.appshare));
		m_rows1.add(new GridData(getString(R.string.moreapps_menu), R.drawable.more));
		m_rows1.add(new GridData(getString(R.string.website_menu), R.drawable.web));

		m_adapter1 = new GridDataAdapter(this, R.layout.menu_row, m_rows1);
		lvGroup1.setAdapter(m_adapter1);

		lvGroup1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent nextActivity = null;

				// Cases 0–3 follow the order of the four add calls above, so reordering those rows
				// needs the same change here.
				switch (position) {
				case 0:
				{
					Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="
							+ AboutUsActivityyy.this.getPackageName());
					nextActivity = new Intent(Intent.ACTION_VIEW, uri);
				}
				break;

				case 1:
				{
					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent.putExtra(Intent.EXTRA_TEXT, 
							"https://play.google.com/store/apps/details?id="
                                    + AboutUsActivityyy.this.getPackageName());
					sendIntent.setType("text/plain");
					// The chooser wraps the plain-text send intent so the user picks the target
					// app on each share.
					nextActivity = Intent.createChooser(sendIntent, getString(R.string.context_menu_share_with));

				}
				break;
									
				case 2:
				{
					Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Example" + " " + "Dev");
					nextActivity = new Intent(Intent.ACTION_VIEW, uri);
				}
				break;

				case 3:
				{
					Uri uri = Uri.parse("https://sites.google.com/site/exampleprivacypolicy/");
					nextActivity = new Intent(Intent.ACTION_VIEW, uri);
				}
				break;

				}

				// A position outside 0–3 leaves the intent null, and the tap does nothing.
				if (nextActivity != null)
					startActivity(nextActivity);
			}
		});


		PackageManager manager = this.getPackageManager();
		// The title is set inside the try, so if the package lookup throws, both title and version
		// keep their layout text.
		try
		{
			PackageInfo info = manager.getPackageInfo(getPackageName(),0);
			tvTitle.setText(getString(R.string.app_name));
			tvVersion.setText(String.format("%s %s",
					getString(R.string.version),
					info.versionName));
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		// Runs whether or not the lookup above succeeded.
		tvDeveloper.setText(String.format("%s %s",
				getString(R.string.developed_by),
				"Example" + " " + "Dev"));
	}

	/**
	 * The same list reference goes to ArrayAdapter and to items, so both read the rows built in
	 * onCreate.
	 */
	private class GridDataAdapter extends ArrayAdapter<GridData>
	{
		private ArrayList<GridData> items;

		public GridDataAdapter(Context context, int textViewResourceId,
				ArrayList<GridData> items)
		{
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v = convertView;
			// A recycled row is reused as it is; menu_row is inflated only when there is none to
			// reuse.
			if (v == null)
			{
				LayoutInflater vi = (LayoutInflater)getContext().
						getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.menu_row, parent, false);
			}

			GridData gridData = items.get(position);

			if (gridData != null)
			{
				TextView tv = (TextView) v.findViewById(R.id.toptext);
				// Font and 16dip size are set again on every bind, because a recycled row may
				// arrive from any earlier position.
				tv.setTypeface(tf);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				ImageView iv = (ImageView) v.findViewById(R.id.icon);

				tv.setText(gridData.getText());

				iv.setImageResource(gridData.getImageId());
			}
			return v;
		}
	}

	/**
	 * Pairs a label with a drawable id for one menu row; both are fixed at construction.
	 */
	private class GridData
	{
		private String text;
		private int imageId;

		public GridData(String text, int imageId)
		{
			this.text = text;
			this.imageId = imageId;
		}

		public String getText() {
			return text;
		}

		public int getImageId() {
			return imageId;
		}
	}
}
