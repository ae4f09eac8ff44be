/*
 * Supplies the action bar view. It inflates the actionbar layout and routes its menu button's
 * clicks back to this fragment. Each click builds a popup from the main menu resource, anchored to
 * that button, and hands item clicks to a MenuItemClickListener that receives this fragment.
 */
package com.dravavel.apphypnotist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class ActionBarFragment extends Fragment implements View.OnClickListener {
    private Button menuButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("SleepIt", "ActionBarFragment.onCreateView Enter");

        View view = inflater.inflate(R.layout.actionbar, container, false);

        // Kept as a field so onClick can anchor the popup to the same button that was pressed.
        menuButton = (Button)view.findViewById(R.id.btn_menu);
        menuButton.setOnClickListener(this);

        Log.i("SleepIt", "ActionBarFragment.onCreateView Leave");
        return view;
    }

    @Override
    public void onDestroyView() {
        Log.i("SleepIt", "ActionBarFragment.onDestroyView Enter");
        super.onDestroyView();
        Log.i("SleepIt", "ActionBarFragment.onDestroyView Leave");
    }

    @Override
    public void onClick(View v) {
        Log.i("SleepIt", "ActionBarFragment.onClick Enter");
        // A fresh popup is built on every click, so nothing from an earlier popup carries over.
        PopupMenu popup = new PopupMenu(getActivity(), menuButton);
        popup.getMenuInflater().inflate(R.menu.main, popup.getMenu());
        popup.setOnMenuItemClickListener(new MenuItemClickListener(this));
        popup.show();
        Log.i("SleepIt", "ActionBarFragment.onClick Leave");
    }
}
