/*
 * Wraps every content view inside the activity_toolbar layout, then sets up the toolbar from
 * overridable hooks. Each setContentView overload ends in the three-argument one, which builds the
 * wrapper, installs it and calls initToolbar. The title comes from toolbarTitleRes when that is
 * nonzero, otherwise from toolbarTitleText. It is shown either by the Toolbar itself or by a
 * separate TextView, chosen by toolbarTitleLeft. setTitleText and setTitleRes need the fields set
 * in initToolbar, so call them only after setContentView.
 */
package cn.lorrovel.basic.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lorrovel.basic.R;

public class ToolbarActivity extends BaseActivity {
    protected Toolbar mToolbar;
    private TextView mTitleTv;

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with no parent drops the layout's root layout attributes; only params passed
        // to the three-argument overload are applied.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, null);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(initContentView(view, params));
        initToolbar();
    }

    protected View initContentView(View view, ViewGroup.LayoutParams params) {
        View rootView = getLayoutInflater().inflate(R.layout.activity_toolbar, null);
        ViewGroup contentLayout = (ViewGroup) rootView.findViewById(R.id.content_layout);
        if (params != null)
            view.setLayoutParams(params);
        // Index 0 places the page content before any other children of content_layout.
        contentLayout.addView(view, 0);
        return rootView;
    }

    protected void initToolbar() {
        if (!toolbarShadow()) {
            findViewById(R.id.shadow_img).setVisibility(View.GONE);
        }
        // The shadow step above runs on every call, but the setup below runs only the first time.
        if (mToolbar != null)
            return;
        mToolbar = (Toolbar) findViewById(R.id.tool_bar);

        String title;
        if (toolbarTitleRes() != 0)
            title = getResources().getString(toolbarTitleRes());
        else
            title = toolbarTitleText();

        mTitleTv = (TextView) mToolbar.findViewById(R.id.tool_bar_title_tv);
        // A left title uses the Toolbar's own title and hides the TextView; otherwise the Toolbar
        // title is blanked and only the TextView shows text.
        if (toolbarTitleLeft()) {
            mTitleTv.setVisibility(View.GONE);
            if (toolbarTitleTextAppearance() != 0)
                mToolbar.setTitleTextAppearance(this, toolbarTitleTextAppearance());
            mToolbar.setTitle(title);
        } else {
            mToolbar.setTitle("");
            if (toolbarTitleTextAppearance() != 0)
                mTitleTv.setTextAppearance(this, toolbarTitleTextAppearance());
            mTitleTv.setText(title);

        }

        setSupportActionBar(mToolbar);
        if (!toolbarNavigation())
            mToolbar.setNavigationIcon(null);
        else {
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toolbarNavigationOnClick();
                }
            });
        }


    }

    public void toolbarNavigationOnClick() {
        finish();
    }

    public void setTitleText(String text) {
        if (toolbarTitleLeft()) {
            mToolbar.setTitle(text);
        } else {
            mTitleTv.setText(text);
        }
    }

    public void setTitleRes(int res) {
        setTitleText(getResources().getString(res));
    }

    public boolean toolbarNavigation() {
        return true;
    }

    protected boolean toolbarShadow() {
        return true;
    }

    protected boolean toolbarTitleLeft() {
        return true;
    }

    protected int toolbarTitleRes() {
        return 0;
    }

    protected String toolbarTitleText() {
        return "";
    }

    protected int toolbarTitleTextAppearance() {
        return 0;
    }

}
