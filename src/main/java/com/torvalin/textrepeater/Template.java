/*
 * Builds a screen that lists items, each made of a title, a subtitle and a content string. Z logs
 * an Amplitude screen-load event, turns three string-array resources into RepeatItem objects and
 * shows them through a RepeatAdapter in a vertical RecyclerView. The adapter also gets a premium
 * flag and a language, both read through K from the session scope. Z also styles the header and
 * footer and wires the click listeners. Z reads rootView and context, so onAttach and onCreateView
 * must have run before it.
 */
package com.torvalin.textrepeater;

import fonts.FontProvider;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amplitude.api.Amplitude;
import com.applovin.impl.fb_2;
import com.teldavo.citapp.BaseFragment;

import java.util.ArrayList;

import templates.BackIconClickListener;
import templates.RepeatAdapter;
import templates.RepeatItem;

import org.json.JSONException;
import org.json.JSONObject;

import store.ValueStore;

public class Template extends BaseFragment {

    public RecyclerView repeatRecyclerView;
    public Context context;
    public View rootView;
    public static final int INITIAL_INDEX = 0;
    public ArrayList repeatItems;

    /**
     * Matching ignores case, so any casing of MAIN_VIEW_create returns true and every other string
     * returns false.
     */
    @Override
    public final boolean P(String str) {
        if ("MAIN_VIEW_create".equalsIgnoreCase(str)) {
            return true;
        }
        return false;
    }

    @Override
    public final void Z() {
        ValueStore.Scope session = ValueStore.Scope.SESSION;
        super.Z();
        JSONObject properties = new JSONObject();
        // If put fails, the error is printed and the event is still logged with whatever
        // properties were set.
        try {
            properties.put("Source", K(session, "previousscreen"));
        } catch (JSONException e) {
            System.err.println("Invalid JSON");
            e.printStackTrace();
        }
        Amplitude.getInstance().logEvent("Template - Screen Loaded", properties);

        repeatRecyclerView = (RecyclerView) rootView.findViewById(R.id.repeatRecyclerView);
        repeatRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));

        String[] titleArray    = getResources().getStringArray(R.array.repeat_titles);
        String[] subtitleArray = getResources().getStringArray(R.array.repeat_subtitles);
        String[] contentArray  = getResources().getStringArray(R.array.repeat_contents);

        repeatItems = new ArrayList();

        // The title array sets the count, so the subtitle and content arrays need at least as many
        // entries or the loop throws ArrayIndexOutOfBoundsException; three titles give three
        // items, pairing entries at the same index.
        for (int i = INITIAL_INDEX; i < titleArray.length; i++) {
            repeatItems.add(new RepeatItem(titleArray[i], subtitleArray[i], contentArray[i]));
        }

        // Premium is enabled only when the stored value is 1, with case ignored; any other string
        // gives false.
        boolean premium = K(session, "premium").equalsIgnoreCase("1");
        String language = K(session, "language");

        RepeatAdapter adapter = new RepeatAdapter(repeatItems, context, premium, language);

        repeatRecyclerView.setAdapter(adapter);

        ((ImageView) rootView.findViewById(R.id.backIcon)).setOnClickListener(new BackIconClickListener(this));

        ((TextView) rootView.findViewById(R.id.titleText)).setTypeface(FontProvider.getTitleTypeface(context));
        ((TextView) rootView.findViewById(R.id.subtitleText)).setTypeface(FontProvider.getRegularTypeface(context));

        TextView tvFooter = (TextView) rootView.findViewById(R.id.textView3);
        tvFooter.setTypeface(FontProvider.getRegularTypeface(context));
        // OR-ing keeps the paint flags already on the footer and adds underlining on top of them.
        tvFooter.setPaintFlags(tvFooter.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvFooter.setOnClickListener(new fb_2(this, 1));
    }

    @Override
    public final void p() {
    }

    @Override
    public final void q() {
        super.q();
    }

    @Override
    public final void r() {
    }

    /**
     * Hands the list to g0 first, then hides the soft keyboard for the given view.
     */
    @Override
    public final void U(int i2, View view, ArrayList arrayList) {
        g0(arrayList);
        hideSoftKeyboard(view);
    }

    @Override
    public final void Y(String str, int i2, ArrayList<Object> arrayList) {
        super.Y(str, i2, arrayList);
        // The list reaches g0 only while the view found through D is visible; otherwise only the
        // base handling runs.
        if (((View) D(str).e).getVisibility() == View.VISIBLE) {
            g0(arrayList);
        }
    }

    @Override
    public final void v(String str, ArrayList arrayList) {
        g0(arrayList);

        int hashCode = str.hashCode();
        if (hashCode == -1496806732) {
            str.equals("BUTTON3_2");
        }
    }

    /**
     * Always returns true, after calling S.
     */
    @Override
    public final boolean W() {
        S();
        return true;
    }


    /**
     * Both onAttach overloads store the context that Z later passes to the adapter and the fonts.
     */
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        // When c already holds a view, that view is returned again instead of inflating a new one.
        // It is first removed from any old parent, because a view can have only one parent.
        View view = c;
        rootView = view;
        if (view == null) {
            rootView = layoutInflater.inflate(R.layout.template, viewGroup, false);
            setV(rootView);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // rootView is reset from c before the base call, and any parent of that view then has all
        // its children removed.
        rootView = c;
        super.onDestroyView();
        View view = rootView;
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
    }

    @Override
    public final void onAttach(Context context2) {
        super.onAttach(context2);
        context = context2;
    }
}
