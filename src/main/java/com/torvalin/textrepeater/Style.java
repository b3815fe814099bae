/*
 * Style is an androidx Fragment that carries two optional string arguments and remembers the
 * Context it is attached to. newInstance packs the two strings into the fragment's arguments
 * Bundle, and onCreate reads them back into mParam1 and mParam2. Attachment always comes before
 * onCreate, so mContext is already set when onCreate runs. The many String, GridView and TextView
 * fields are not assigned by any method in this file.
 */
package com.torvalin.textrepeater;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.facebook.appevents.AppEventsLogger;

public class Style extends Fragment {

    /**
     * These keys are written by newInstance and read by onCreate, so both sides must use the same
     * constants or the values come back null.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static final String CUSTOM_ACTION = "YOUR_CUSTOM_ACTION";
    /**
     * Null until one of the onAttach overloads runs _onAttach.
     */
    private Context mContext;
    private String mParam1;
    private String mParam2;
    String[] colors;
    GridView gridView1;
    TextView textView1;

    String Fahrenheit;
    String Delta;
    String Underline;
    String Circled;
    String Greek;
    String Superscript;
    String Tick;
    String Squared;
    String Slim;
    String name;
    String C1;
    String C2;
    String C3;
    String C4;
    String Inverted;
    String C5;
    String C6;
    String C7;
    String C8;
    String C9;
    String C10;
    String C11;
    String C12;
    String C13;
    String C14;
    String D1;
    String Hourglass;
    String Dot;
    String Infinity;
    String Triangle;
    String Dark;
    String Barbed;
    String Mirrored;
    String Next;
    String Orthodox;
    String Parenthesized;
    String Oriental;
    String Japanese;
    String Wisdom;
    String Sad;
    String Mirror;
    String Chess;
    String Happy;
    String Underline2;
    String D2;
    String D3;
    String D4;
    String D5;
    String D6;
    String D7;
    String D8;
    String D9;
    String D10;
    String D11;
    String D12;
    String A1;
    String Curvy3;
    String Chain;
    String Emoji;
    String Tilda;
    String Love;
    String A2;
    String A3;
    String A4;
    String A5;
    String A6;
    String A7;
    String A8;
    String A9;
    String A10;
    String A11;
    String Crisscross;
    /**
     * This runs as a field initializer during construction, before the fragment is attached, so
     * getContext() is evaluated at that earlier point rather than after onAttach.
     */
    AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
    String Glitch;
    String Rock;
    String Stroked;
    String Yoda;
    String Barbed2;
    String Stingy;
    String Criss;
    String Narrow;
    String Double;
    String Cjk;
    String prefix = "";
    String suffix = "";
    String Box1;
    String Box2;
    String Box3;
    String Box4;
    String Box5;
    String B1;
    String B2;
    String B3;
    String B4;
    String B5;
    String B6;
    String B7;
    String B8;
    String B9;
    String B10;
    String B11;

    String Funky9;
    String Dollar;
    String Link;
    String Subscript;

    String Font1;
    String Funky1;
    String Funky8;
    String Font2;
    String Font3;
    String Funky5;
    String Font4;
    String Font5;
    String Font6;
    String Funky2;
    String Font7;
    String Font8;
    String Funky4;
    String Font9;
    String Funky3;
    String Funky6;
    String Wiggly;
    String Funky7;
    String Wave;
    String Fancee;
    String Bold;
    String Curly;

    String E1;
    String E2;
    String E3;
    String E4;
    String E5;
    String E6;
    String E7;
    String E8;
    String E9;
    String E10;
    String E11;
    String E12;
    String E13;

    String A12;
    String A13;
    String A14;
    String A15;
    String A16;
    String A17;
    String A18;
    String A19;
    String A20;
    String A21;
    String A22;
    String A23;
    String A24;
    String A25;
    String Diamond;
    String Diametric;
    String Power;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Style.
     */
    public static Style newInstance(String param1, String param2) {
        // Passing values through setArguments instead of setters lets the framework restore them
        // when it recreates the fragment with its no-argument constructor.
        Style fragment = new Style();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both attach overloads route through this helper so mContext is set the same way whichever
     * one the framework calls.
     */
    private void _onAttach(@NonNull Context context) {
        mContext = context;
    }

    /**
     * The Activity overload is the older attach callback; an Activity is itself a Context, so it
     * can be stored directly.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        _onAttach(activity);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        _onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built without newInstance; the fields then keep
        // their null defaults. For example, newInstance("a", null) yields mParam1 "a" and mParam2
        // null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

}
