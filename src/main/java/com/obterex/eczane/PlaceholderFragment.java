/*
 * Lists the daily duty pharmacies for one tab of the current city and opens a map when one is
 * tapped. onCreateView sets rootView and calls createView, which wires item clicks and passes to
 * createList(clsPush,...), which fetches, reuses the cache or waits for a fetch in progress.
 * Results live in the shared ProjeTool.responseData[city][tab] table, whose fetching flag makes
 * other callers wait for a request in flight. createList(String,...) checks and stores a reply,
 * then tryAdd fills the label, tab title and list. City 0 with regionMode 0 makes createView and
 * createList(String,...) return at once.
 */
package com.obterex.eczane;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

public class PlaceholderFragment extends Fragment {
    /**
     * Bundle keys, not values: the tab index is stored under "0" and the filter value sent to the
     * server under "1".
     */
    private static String ARG_SECTION_NUMBER = "0";
    private static String ARG_SECTION_VALUE = "1";
    /**
     * Inflated in onCreateView; createView returns early while it is null, and the list, label and
     * snackbars all hang off it.
     */
    View rootView = null;

    /**
     * Arguments go in a Bundle so the framework can recreate the fragment with the same tab index
     * and filter value; createView reads them back.
     */
    public static PlaceholderFragment newInstance(int sectionNumber,String section_value) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, sectionNumber);
        bundle.putString(ARG_SECTION_VALUE, section_value);
        PlaceholderFragment fragment = new PlaceholderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    public void setTabLabel(int index,String label) {
        // Any exception from the main activity call is tracked and swallowed.
        try {
            ProjeTool.mainActivity.setTabLabel(index, label);
        } catch (Exception e) {
            ProjeTool.trackException(e);
        }
    }
    /**
     * Renders the cached entry for city newCity and tab tabIndex: an error entry puts only its
     * message in the section label, otherwise a non-empty tabLabel renames the tab and the entry's
     * description and an ItemListBaseAdapter over it fill the label and list. In both cases the
     * filter control then follows the entry's showFilter.
     */
    public void tryAdd(ListView mListView,int newCity,int tabIndex) {
        TextView textView = rootView.findViewById(R.id.section_label);
        // Show Error
        if (ProjeTool.responseData[newCity][tabIndex].errFlag) {
            textView.setText(getString(R.string.section_format, ProjeTool.responseData[newCity][tabIndex].errMsg));
        } else if (ProjeTool.responseData[newCity][tabIndex]!=null){
            if (ProjeTool.responseData[newCity][tabIndex].tabLabel!=null && !ProjeTool.responseData[newCity][tabIndex].tabLabel.equals("")) {
                setTabLabel(tabIndex,ProjeTool.responseData[newCity][tabIndex].tabLabel);
            }
            LogTool.i("SectionsPagerAdapter ItemListBaseAdapter", "START");
            try {
                textView.setText(getString(R.string.section_format, ProjeTool.responseData[newCity][tabIndex].description));
                 // An exception while building the adapter is logged and tracked, and the list
                 // keeps its previous adapter.
                 mListView.setAdapter(new ItemListBaseAdapter(ProjeTool.responseData[newCity][tabIndex], getActivity()));
            } catch (Exception ex) {
                ProjeTool.trackException(ex);
                LogTool.e("SectionsPagerAdapter ItemListBaseAdapter",ex.toString());
            }
            }


        try {
            ProjeTool.mainActivity.FilterVisibility(ProjeTool.responseData[newCity][tabIndex].showFilter);
        }catch (Exception e) {
            ProjeTool.trackException(e);
        }

    }
    /**
     * Handles a finished request, or a cache read when response is null. A reply is first read as
     * a clsError: null from that is taken as unreadable and only the general error snackbar is
     * shown, and a set errFlag shows errMsg; in both cases the cache is left alone. Only otherwise
     * is the same JSON parsed as a clsItemList and stored.
     */
    public void createList(String response, int newCity, int tabIndex) {


        if (newCity == 0 && ProjeTool.regionMode == 0) {
            return;
        }
        try {
            final ListView mListView = rootView.findViewById(R.id.listCompany);

            try {
                // The filter control stays hidden until tryAdd sets it from the loaded entry.
                ProjeTool.mainActivity.FilterVisibility(false);
            } catch (Exception e) {
                ProjeTool.trackException(e);
            }
            LogTool.d("deb_createList",(response == null?"cache":"new")+"["+newCity+"]["+tabIndex+"]");
            clsError err = null;

            if (response == null) {
                err = null;
            } else {
                err = (clsError) JsonTool.DeSerialize(response, clsError.class);
            }

            if (response != null && err == null) {
                Snackbar.make(rootView, getString(R.string.general_error_msg), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            } else if (err != null && err.errFlag == true) {
                try {
                    if (rootView != null) {
                        Snackbar.make(rootView, err.errMsg, Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    }
                } catch (Exception e) {

                    ProjeTool.trackException(e);
                }


            } else {

                if (response!=null) {
                    // Replaces the cache entry with a new object stamped with the current Unix
                    // time in dateFetchedLong, and clears fetching so waiting callers render it.
                    ProjeTool.responseData[newCity][tabIndex] = (clsItemList) JsonTool.DeSerialize(response, clsItemList.class);
                    ProjeTool.responseData[newCity][tabIndex].dateFetchedLong = ProjeTool.getUnixTime();
                    ProjeTool.responseData[newCity][tabIndex].fetching = false;
                }



                // getString needs an attached fragment, so when detached the failure is tracked
                // and tryAdd is posted once more 1500 ms later on the main thread, without
                // checking isAdded again.
                if (isAdded()) {
                    tryAdd(mListView,newCity, tabIndex);
                } else {
                    LogTool.e("SectionsPagerAdapter", "Fragment is not added 2 (" + newCity + " + " + tabIndex + ")!");
                    ProjeTool.trackException(new Exception("Fragment is not added 2 (" + newCity + " + " + tabIndex + ")!"));

                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tryAdd(mListView,newCity,tabIndex);
                        }
                    }, 1500);
                }
            }
        } catch (IllegalStateException e) {
            // IllegalStateException gets its own catch but the same handling as any other
            // exception: it is logged and tracked.
            LogTool.e("SectionsPagerAdapter", e.toString());
            ProjeTool.trackException(e);
        } catch (Exception e) {
            LogTool.e("SectionsPagerAdapter", e.toString());
            ProjeTool.trackException(e);
        }
    }

    public void createView(final int newCity) {

        // Also returns when onCreateView has not yet set rootView.
        if ((newCity == 0 && ProjeTool.regionMode == 0) || rootView==null) {
            return;
        }
        //get argument to fetch DailyTab
        final int tabIndex = getArguments().getInt(ARG_SECTION_NUMBER);
        final String section_value = getArguments().getString(ARG_SECTION_VALUE);

        //Verify if Fragment is added
        if (!isAdded()) {
            // getString and getActivity below need an attached fragment, so a detached one only
            // records the event and stops.
            ProjeTool.trackException(new Exception("Fragment is not added ("+tabIndex + " " + section_value + ")!"));
            return;
        }

        final clsPush config = ProjeTool.getLocalConfig();
        // The label shows the loading text until tryAdd replaces it with the description or error
        // message; a reply that fails in createList(String,...) leaves it showing.
        TextView textView = rootView.findViewById(R.id.section_label);
        // set loading
        textView.setText(getString(R.string.loading));
        LogTool.d("SectionsPagerAdapter newCity", "" + newCity);
        final ListView mListView = rootView.findViewById(R.id.listCompany);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                final clsItem citem = ((clsItem) parent.getItemAtPosition(position));
                ProjeTool.trackEvent("pharmacy","open",citem.id);
                // Coordinates of exactly 0,0 mark an item whose location came without the list, so
                // it is requested by id with GetCompanyLocation before the map opens; any other
                // item goes to MapsActivity directly.
                boolean needFetch = (citem.lat == 0 && citem.lng == 0);
                if (needFetch) {
                    // Fetch Location
                    clsPush config = ProjeTool.getLocalConfig();
                    clsBaseRequest baseRequest = new clsBaseRequest();
                    baseRequest.pushId = config.pushId;
                    baseRequest.platform = getString(R.string.app_platform);
                    baseRequest.version = ProjeTool.Version();
                    baseRequest.userid = config.userid;
                    baseRequest.comid = citem.id;
                    baseRequest.lang = ProjeTool.getLanguage();
                    Tool tool = new Tool();
                    tool.setListener(new ToolListener() {
                        @Override
                        public void onDataReturned(String response) {

                            try {

                                // The reply reuses clsItemList: errFlag leads to the dialog with
                                // the server's message, otherwise items[0] is passed to the map.
                                clsItemList list = (clsItemList) JsonTool.DeSerialize(response, clsItemList.class);
                                if (list.errFlag) {
                                    try {
                                        LogTool.d("deb_navigate_text1", citem.nav);
                                        LogTool.i("deb_no_location", list.errMsg);
                                        // The dialog offers three ways on: close it, search Google
                                        // Maps for the item's nav text, or dial its number; if
                                        // building the dialog throws, the message appears as a
                                        // snackbar instead.
                                        final Dialog dialog = new Dialog(getActivity());
                                        dialog.setContentView(R.layout.no_location_dialog);
                                        TextView myMsg = dialog.findViewById(R.id.alertMessage);
                                        myMsg.setText(list.errMsg);
                                        final Button goMapButton = dialog.findViewById(R.id.buttonGoMapNoLocation);
                                        Button backButton = dialog.findViewById(R.id.buttonBackNoLocation);
                                        Button callButton = dialog.findViewById(R.id.buttonCallNoLocation);
                                        backButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                            }
                                        });
                                        goMapButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                                try {
                                                    // A geo URI with a q parameter searches for the
                                                    // encoded text. setPackage limits it to Google
                                                    // Maps, so without that app startActivity throws
                                                    // and the snackbar is shown.
                                                    String uriString = "geo:0,0?q=" + Uri.encode(citem.nav);
                                                    LogTool.d("deb_link", uriString);
                                                    Uri gmmIntentUri = Uri.parse(uriString);
                                                    Intent intent2 = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                                                    intent2.setPackage("com.google.android.apps.maps");
                                                    startActivity(intent2);
                                                } catch (Exception ex) {
                                                    Snackbar.make(rootView, R.string.gmap_notfound, ProjeTool.LENGTH_LONG)
                                                            .setAction("Action", null).show();
                                                }

                                            }
                                        });
                                        callButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                                // The number passes through fixPhoneNumber before
                                                // forming the tel: URI, and ACTION_DIAL opens the
                                                // dialer without calling.
                                                String telString = "tel:" + ProjeTool.fixPhoneNumber(citem.tel);
                                                LogTool.d("deb_call", telString);
                                                Uri telUri = Uri.parse(telString);
                                                Intent telIntent = new Intent(Intent.ACTION_DIAL, telUri);
                                                startActivity(telIntent);
                                            }
                                        });
                                        dialog.show();
                                    } catch (Exception ex) {
                                        Snackbar.make(rootView, list.errMsg, ProjeTool.LENGTH_LONG)
                                                .setAction("Action", null).show();
                                    }
                                    return;
                                }

                                // Opened for a result with OPEN_MAP_REQUEST, the same as the
                                // direct path below.
                                Intent intent2 = new Intent(getActivity(), MapsActivity.class);
                                intent2.putExtra("itemJson", JsonTool.Serialize(list.items[0], clsItem.class));
                                startActivityForResult(intent2, ProjeTool.OPEN_MAP_REQUEST);

                            } catch (Exception e) {
                                ProjeTool.trackException(e);
                                Snackbar.make(rootView, R.string.general_error_msg, ProjeTool.LENGTH_LONG)
                                        .setAction("Action", null).show();
                            }


                        }
                    });
                    // The request runs asynchronously, so the click handler returns before the
                    // reply and the listener above acts on it later.
                    tool.execute(getString(R.string.service_url), JsonTool.prepareRPC(baseRequest, clsBaseRequest.class, "GetCompanyLocation"), "GetCompanyLocation");
                } else {
                    intent = new Intent(getActivity(), MapsActivity.class);
                    intent.putExtra("itemJson", JsonTool.Serialize(citem, clsItem.class));
                    startActivityForResult(intent, ProjeTool.OPEN_MAP_REQUEST);
                }
                LogTool.i("deb_clicked",citem.title);
                return;
            }
        });

        // tryCount starts at 0 and grows by one with each wait for a fetch already running.
        createList(config, newCity, tabIndex, section_value, 0);

    }
  /**
   * Chooses how to fill the tab. An expired entry is replaced at once by an empty clsItemList with
   * fetching set, so later calls for the same city and tab wait instead of sending a second
   * GetDailyDuties request; the reply goes to createList(String,...). An entry that is current and
   * not being fetched is drawn from the cache by passing a null response.
   */
  public void createList(final clsPush local, final int newCity, final int tabIndex, final String section_value,final int tryCount) {
        try {
            clsBaseRequest baseRequest = new clsBaseRequest();
            baseRequest.pushId = local.pushId;
            baseRequest.platform = getString(R.string.app_platform);
            baseRequest.version = ProjeTool.Version();
            baseRequest.userid = local.userid;
            baseRequest.filtervalue = section_value;
            // Every tab asks for the Daily filter type; section_value from the arguments tells the
            // tabs apart.
            baseRequest.filtertype = "Daily";
            // Sent as the decimal string of newCity, so 34 becomes "34".
            baseRequest.cityid = String.valueOf(newCity);
            baseRequest.lang = ProjeTool.getLanguage();

            if (ProjeTool.isExpired(ProjeTool.responseData[newCity][tabIndex] )) {
                LogTool.i("SectionsPagerAdapter isExpired","TRUE "+tabIndex);
                ProjeTool.responseData[newCity][tabIndex] = new clsItemList();
                ProjeTool.responseData[newCity][tabIndex].fetching = true;
                Tool tool = new Tool();
                tool.setListener(new ToolListener() {
                    @Override
                    public void onDataReturned(String response) {
                        LogTool.i("SectionsPagerAdapter GetDailyDuties Completed",newCity+" "+tabIndex);
                        // Cleared here as well as in createList(String,...), because an error or
                        // unreadable reply never reaches the step there that stores a new entry.
                        ProjeTool.responseData[newCity][tabIndex].fetching = false;
                        createList(response, newCity, tabIndex);
                    }
                });
                tool.execute( getString(R.string.service_url), JsonTool.prepareRPC(baseRequest, clsBaseRequest.class, "GetDailyDuties"), "GetDailyDuties");
            } else if (!ProjeTool.responseData[newCity][tabIndex].fetching) {
                LogTool.i("SectionsPagerAdapter isExpired","FALSE "+tabIndex);

                // ========================================
                // ========== CREATE LIST ALREADY =========
                // ========================================
                createList(null, newCity, tabIndex);
            } else {
                LogTool.i("SectionsPagerAdapter isExpired fetching","FALSE TRUE "+tabIndex+" "+tryCount);
                // fetch in progress, retry every 500 ms until it ends: Tool always answers, with an
                // error when the request fails or times out
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // tryCount appears only in the log line above; it sets no limit on the
                        // retries.
                        createList(local, newCity, tabIndex, section_value, tryCount + 1);
                    }
                }, 500 );
            }
        } catch (Exception e) {
            // Any failure is logged and tracked, and no retry is scheduled.
            ProjeTool.trackException(e);
            LogTool.e("[call createList]",e.toString());
            LogTool.e("SectionsPagerAdapter newCity",e.toString());
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // rootView must be set before createView, which returns early while it is null;
        // attachToRoot is false because the container adds the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        // The shared ProjeTool.cityId picks which row of responseData this tab reads and fills.
        createView(ProjeTool.cityId);
        return rootView;
    }
}
