/*
 * Lists the circuits from one raw XML resource, chosen by the CIRCUIT_RESOURCE intent extra. A
 * worker thread parses the resource into a list of Bundles while a cancelable progress dialog is
 * shown. The UI thread polls a volatile flag every 200 ms and builds the list once the flag is
 * set. Each row's Bundle is copied into a display item. Tapping a row opens CircuitDetailActivity
 * with that row's Bundle.
 */
package com.telnoto.marca.motor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnoto.marca.R;
import com.telnoto.marca.rss.CircuitosRSSHandler;

import java.util.ArrayList;

public class CircuitListActivity extends Activity {

	private RSSListViewAdapter m_adapter;
	/**
	 * Display items built from m_dataset. The adapter holds this same list, so items added after
	 * it is set still reach the list view.
	 */
	private ArrayList<RSSListItem> m_locals = null;
	/**
	 * Written by the worker thread and read on the UI thread only after isRSSXMLLoaded is true.
	 */
	private ArrayList<Bundle> m_dataset;
	private ListView listView;
	private int row_ly;
	private Thread loadingThread;
	private ProgressDialog pDialog;
	/**
	 * Raw resource id of the XML to parse. It stays 0 when the intent carries no extras.
	 */
	private int CIRCUIT_RESOURCE;
	/**
	 * Volatile, so the m_dataset written before the flag is visible to the UI thread once it reads
	 * true.
	 */
	private volatile boolean isRSSXMLLoaded;
	private static long DELAY_LOAD_UI = 200L;
	
	private Runnable loadRSSXML = new Runnable() {
		@Override
		public void run() {
			loadRSSXML(); 
		}
	};
	
	/**
	 * Interrupts the loader and waits at most 500 ms for it. The activity finishes only when a
	 * loader exists and the join is not itself interrupted.
	 */
	protected DialogInterface.OnCancelListener onCancelProgressDialog = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			if(loadingThread != null) {
				try {
					loadingThread.interrupt();
					loadingThread.join(500);
					CircuitListActivity.this.finish();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.circuit_listactivity_view);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	CIRCUIT_RESOURCE = extras.getInt("CIRCUIT_RESOURCE");
        	TextView ct = (TextView)findViewById(R.id.circuitTV);
        	// Any resource other than the motorbike one gets the Formula 1 title, including 0.
        	if (CIRCUIT_RESOURCE == R.raw.circuitos_motos) {
        		if (ct != null)
        			ct.setText(R.string.circuitosMotociclismoText);
			} else {
				if (ct != null)
					ct.setText(R.string.circuitosFormula1Text);
			}
        }
        loadData();
	}
	
	private void loadData() {
		
		pDialog = ProgressDialog.show(this, "", getString(R.string.waitDialogText), true, true);
		pDialog.setOnCancelListener(onCancelProgressDialog);
		//Start loading XML
		isRSSXMLLoaded = false;
		loadingThread = new Thread(null, loadRSSXML, "loadRSSXML_");
		loadingThread.start();
		// The Handler is created on the UI thread, so checkXML and loadUI run there.
		new Handler().postDelayed(new Runnable(){
			public void run() {
				checkXML();
			}
		}, DELAY_LOAD_UI);
	}
	
	private void loadRSSXML() {
		
		// Parsing runs on the worker thread, off the UI thread.
		CircuitosRSSHandler rss = new CircuitosRSSHandler(this,CIRCUIT_RESOURCE);
		m_dataset = rss.getParsedData();
		// Set last, after m_dataset is assigned, so the poll never sees the flag before the data.
		isRSSXMLLoaded = true;
		
	}

	/**
	 * Reposts itself until the data is ready. For a parse taking 500 ms, the checks at about 200
	 * and 400 ms repost. The one at about 600 ms builds the list and dismisses the dialog.
	 */
	private void checkXML() {
		if (!isRSSXMLLoaded) {
			new Handler().postDelayed(new Runnable(){
				public void run() {
					checkXML();
				}
			}, DELAY_LOAD_UI);
		} else {
			loadUI();
			pDialog.dismiss();
		}
	}
	
	private void loadUI() {
		// Must be set before updateData creates the adapter, since getView inflates this layout.
		row_ly = R.layout.circuits_row;
		listView = (ListView) findViewById(R.id.circuitListView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onListElementClick(parent, view, position, id);
			}
		});
		updateData();
	}
	
    protected void updateData() {
    	
    	// A null dataset leaves the list with no adapter.
    	if (m_dataset != null) {
            m_locals = new ArrayList<RSSListItem>();
            if (m_adapter == null) {
                m_adapter = new RSSListViewAdapter(this, row_ly, m_locals);
            	listView.setAdapter(m_adapter);
            } else {
                m_adapter.setArrayList(m_locals);
            }
            
            // Null Bundles are skipped. A null or empty value keeps the item's "" default.
            int size = m_dataset.size();
            for(int i=0 ;i<size;i++) {
            	Bundle item = m_dataset.get(i);
            	if(item != null) {
            		RSSListItem listItem = new RSSListItem();
            		String circuit = item.getString("nombre");
               		String date = item.getString("fecha");
            		String img = item.getString("imageURL");
            		String flag = item.getString("flag");
            		String kms = item.getString("kms");
					String laps = item.getString("laps");
					String kmLap = item.getString("kmLap");
					String bestLap = item.getString("bestLap");
					String bestPole = item.getString("bestPole");
					String event = item.getString("evento");
            		
            		if (circuit != null && !circuit.equals(""))
            			listItem.rssListItemCircuit = circuit;
            		
            		if (date != null && !date.equals(""))
            			listItem.rssListItemDate = date;
            		
            		if (img != null && !img.equals(""))
            			listItem.rssListItemImageURL = img;
					
					if (flag != null && !flag.equals(""))
						listItem.rssListItemFlag = flag;
					
					if (kms != null && !kms.equals(""))
						listItem.rssListItemKms = kms;
					
					if (laps != null && !laps.equals(""))
						listItem.rssListItemLaps = laps;
					
					if (kmLap != null && !kmLap.equals(""))
						listItem.rssListItemKmLap = kmLap;
					
					if (bestLap != null && !bestLap.equals(""))
						listItem.rssListItemBestLap = bestLap;
					
					if (bestPole != null && !bestPole.equals(""))
						listItem.rssListItemBestPole = bestPole;
					
					if (event != null && !event.equals(""))
						listItem.rssListItemEvent = event;
					
            		m_locals.add(listItem);
                 }
            }  	
    	}
    }

    protected void onListElementClick(AdapterView<?> parent, View view, int position, long id) {
		Intent mainIntent = new Intent(this, CircuitDetailActivity.class);
		// The clicked position indexes m_dataset directly, and the whole row Bundle is forwarded.
		Bundle row = m_dataset.get(position);
    	mainIntent.putExtra(CircuitDetailActivity.KEY_DATA_CIRCUIT, row);
        startActivity(mainIntent);
	}

	/**
	 * Every field defaults to "", so getView never concatenates or sets null.
	 */
	private class RSSListItem {
    	
		public String rssListItemCircuit = "";
		public String rssListItemDate = "";
		public String rssListItemImageURL = "";
		public String rssListItemFlag = "";
		public String rssListItemKms = "";
		public String rssListItemLaps = "";
		public String rssListItemKmLap = "";
		public String rssListItemBestLap = "";
		public String rssListItemBestPole = "";
		public String rssListItemEvent = "";
		
	}
	private class RSSListViewAdapter extends ArrayAdapter<RSSListItem> {

	    private ArrayList<RSSListItem> items;
	    private LayoutInflater vi;
	    private Context context;
	    
	    /**
	     * Replaces only the list that getView reads items from.
	     */
	    public void setArrayList(ArrayList<RSSListItem> m_locals) {
	    	this.items = m_locals;
	    }

	    public RSSListViewAdapter(Context context, int textViewResourceId,
	               ArrayList<RSSListItem> items) {
	           super(context, textViewResourceId, items);
	           this.items = items;
	           this.context = context;
	           vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	     }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
		    // A new row inflates the layout and caches its views in a tag. A recycled row reuses
		    // the cached views without lookups.
		    if (convertView == null) {
		    	convertView = vi.inflate(row_ly, null);
		    	holder = new ViewHolder();
		    	holder.circuit = (TextView) convertView.findViewById(R.id.CircuitNameTextView);
		    	holder.date = (TextView) convertView.findViewById(R.id.CircuitDateTextView);
				holder.img = (ImageView) convertView.findViewById(R.id.CircuitCountryImage);
		    	convertView.setTag(holder);
		    } else {
		      holder = (ViewHolder) convertView.getTag();
		    }
		    RSSListItem listItem = items.get(position);
	        if (listItem != null) {
	        	// The flag string is looked up as a drawable name in this package. An unknown name
	        	// gives id 0, which clears the background.
	        	if (holder.img != null)
					holder.img.setBackgroundResource(context.getResources().getIdentifier(
       						listItem.rssListItemFlag, "drawable", context.getPackageName()));
	        	if (holder.circuit != null) {
	                holder.circuit.setText(listItem.rssListItemCircuit);
	        	}
	                if (holder.date != null) {
	                        // For example, date "X" and an empty event show "X / ".
	                        holder.date.setText(listItem.rssListItemDate+" / "+listItem.rssListItemEvent);
	                }
	        }
	        return convertView;
	    }
	}
	
	static class ViewHolder {
		TextView circuit;
		TextView date;
		ImageView img;
	}	
}
