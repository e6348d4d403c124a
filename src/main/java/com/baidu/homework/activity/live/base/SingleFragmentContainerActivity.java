/*
 * Hosts one fragment, named by class in the intent, inside a container built in code. start()
 * packs the class name and optional arguments into the intent. onCreate creates the fragment only
 * on a first launch.
 */
package com.baidu.homework.activity.live.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * A screen that shows one fragment, given by class name with its arguments.
 */
public class SingleFragmentContainerActivity extends AppCompatActivity {
    static final String EXTRA_FRAGMENT = "fragment_class";
    static final String EXTRA_ARGS = "fragment_args";

    public static void start(Activity activity, Class<? extends Fragment> fragment, Bundle args) {
        Intent intent = new Intent(activity, SingleFragmentContainerActivity.class);
        intent.putExtra(EXTRA_FRAGMENT, fragment.getName());
        if (args != null) {
            intent.putExtra(EXTRA_ARGS, args);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The container needs an id so that the fragment transaction can target it and the
        // fragment can be restored into it later.
        container.setId(android.R.id.content + 1);
        setContentView(container);
        String name = getIntent().getStringExtra(EXTRA_FRAGMENT);
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would create a duplicate.
        if (savedInstanceState == null && name != null) {
            // The fragment factory builds the fragment by class name, which needs a public
            // no-argument constructor.
            Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), name);
            // With no arguments passed to start(), getBundleExtra returns null and the fragment
            // has no arguments.
            fragment.setArguments(getIntent().getBundleExtra(EXTRA_ARGS));
            getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
        }
    }
}
