/*
 * Wraps the country ListView and the alphabet side bar in one view inflated from its own layout
 * and exposes both to the activity. setAdapter attaches the adapter and then gives the bar that
 * list view.
 */
package com.eldatia.share.ui.user.location;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.eldatia.share.R;
import com.eldatia.share.ui.views.AlphabetBar;

public class YYCountryListView extends RelativeLayout {

    private ListView listView;
    private AlphabetBar alphabetBar;

    public YYCountryListView(Context context){
        super(context);
        init(context);
    }

    public YYCountryListView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        init(context);
    }

    public YYCountryListView(Context context, AttributeSet attributeSet, int defStyle){
        super(context, attributeSet, defStyle);
        init(context);
    }

    private void init(Context context){
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_yycountry_listview, this, true);
        listView = (ListView) contentView.findViewById(R.id.lv_country);
        // Single-choice mode, so at most one row is checked at a time.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        alphabetBar = (AlphabetBar) contentView.findViewById(R.id.sideBar);
        // bringToFront draws the bar above its sibling views in this RelativeLayout, including the
        // list.
        alphabetBar.bringToFront();
    }

    public final void showAlphabetBar(){
        // The bar's visibility is left to the layout until this is called.
        alphabetBar.setVisibility(View.VISIBLE);
    }

    public void setAdapter(CountryAdapter adapter){
        listView.setAdapter(adapter);
        // The bar is handed the list only after the adapter is set on it.
        alphabetBar.setListView(listView);
    }

    public final ListView getListView(){
        return listView;
    }

    public final AlphabetBar getAlphabetBar(){
        return alphabetBar;
    }
}
