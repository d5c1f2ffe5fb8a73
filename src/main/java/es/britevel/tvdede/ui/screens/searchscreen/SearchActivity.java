/*
 * Shows the search screen, picking a TV or mobile search fragment on creation and relaunching
 * itself on search requests.
 */
package es.britevel.tvdede.ui.screens.searchscreen;

import android.content.Intent;
import android.os.Bundle;

import es.britevel.tvdede.App;
import es.britevel.tvdede.ui.screens.base.BaseActivity;

public class SearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Uses the TV fragment only when the app reports TV and not mobile; every other
        // combination falls back to mobile.
        if(!App.getInstance().isMobile() && App.getInstance().isTv()){
            replaceFragment(new TvSearchFragment());
        }else{
            replaceFragment(new MobileSearchFragment());
        }
    }

    @Override
    public boolean onSearchRequested() {
        startActivity(new Intent(this, SearchActivity.class));
        return true;
    }
}
