/*
 * Builds the About screen as a dialog: each time it is created, it logs an analytics event tagged
 * as shown in dialog form, then wraps the inflated about layout in an AlertDialog titled with the
 * about menu string.
 */
package com.milevio.phtrafficcam.v2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class AboutDialogFragment extends DialogFragment {

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("shownAs", "dialog");
        FlurryAgent.onEvent(Constants.FLURRY_EVENT_ABOUT, params);

        AlertDialog.Builder builder;
        // The builder constructor that takes a theme exists only from Honeycomb on, so older
        // devices fall back to the default dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder = new AlertDialog.Builder(getActivity(), R.style.DialogFragment);
        } else {
            builder = new AlertDialog.Builder(getActivity());
        }

        // A null parent is passed because the AlertDialog supplies its own container once setView
        // attaches the view.
        @SuppressLint("InflateParams")
        View aboutView = getActivity().getLayoutInflater().inflate(R.layout.activity_about, null);
        builder.setView(aboutView);
        builder.setTitle(R.string.menu_about);

        return builder.create();
    }
}
