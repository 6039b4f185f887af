/*
 * Sets up ModuleWebFragment, the screen that shows a web module. Before the base onCreate runs,
 * onCreate reads its loading and share texts, its url, title, identifier, from and share-flag
 * arguments, the inflater and download services, and the shared application, DAO and bean
 * singletons. onViewCreated then fires onViewChanged, which finds the container, loading and drag
 * views, hooks the float back button to clickFloat and calls afterViews. Methods that change the
 * screen are routed to the main thread and run at once when already there.
 */
package com.branoro.annto.fragment;

import android.app.DownloadManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoro.annto.AnntoApplication_;
import com.branoro.annto.R;
import com.branoro.annto.bean.AnntoLoginBean_;
import com.branoro.annto.bean.SystemBarBean_;
import com.branoro.bean.ApplicationBean_;
import com.branoro.bean.LoginBean_;
import com.branoro.bean.MailBean_;
import com.branoro.bean.ModuleBean_;
import com.branoro.bean.PluginBean_;
import com.branoro.database.ModuleDao_;
import com.branoro.database.ModuleHistoryDao_;
import com.branoro.rest.MdRestErrorHandler_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ModuleWebFragment_
    extends ModuleWebFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * The builder writes these keys and injectFragmentArguments_ reads them, so both sides must
     * keep the same names.
     */
    public static final String URL_ARG = "url";
    public static final String TITLE_ARG = "title";
    public static final String IDENTIFIER_ARG = "identifier";
    public static final String FROM_ARG = "from";
    public static final String IS_SHARE_ARG = "isShare";
    /**
     * Bound to the main looper, so tasks posted from any thread run on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        // Gives null before onCreateView and after onDestroyView, so lookups outside the view's
        // lifetime never reach a stale layout.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The base class may supply its own view; activity_module_web is inflated only when it
        // returns null.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_module_web, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference frees the old view tree while the fragment instance itself lives
        // on.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Needs an attached activity, which onCreate guarantees; every service and singleton below
        // is fetched through it.
        Resources resources_ = getActivity().getResources();
        mLoadingStr = resources_.getString(R.string.annto_loading);
        menu_share = resources_.getString(R.string.menu_share);
        // Arguments are read before the base onCreate, so it already sees mUrl, mIdentifier, mFrom
        // and the rest.
        injectFragmentArguments_();
        inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        downloadManager = ((DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE));
        application = AnntoApplication_.getInstance();
        moduleDao = ModuleDao_.getInstance_(getActivity());
        mModuleHistoryDao = ModuleHistoryDao_.getInstance_(getActivity());
        mdLogin = LoginBean_.getInstance_(getActivity());
        mSystemBarBean = SystemBarBean_.getInstance_(getActivity());
        mAnntoLoginBean = AnntoLoginBean_.getInstance_(getActivity());
        applicationBean = ApplicationBean_.getInstance_(getActivity());
        moduleBean = ModuleBean_.getInstance_(getActivity());
        mdRestErrorHandler = MdRestErrorHandler_.getInstance_(getActivity());
        mMailBean = MailBean_.getInstance_(getActivity());
        mPluginBean = PluginBean_.getInstance_(getActivity());
        pluginBean = PluginBean_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ModuleWebFragment_.FragmentBuilder_ builder() {
        return new ModuleWebFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        container = ((RelativeLayout) hasViews.findViewById(R.id.container));
        mLoadingRL = ((RelativeLayout) hasViews.findViewById(R.id.loading_rl));
        mLoadingTV = ((TextView) hasViews.findViewById(R.id.loading_tv));
        goback_iv = ((ImageView) hasViews.findViewById(R.id.goback_iv));
        drag_layout = ((FrameLayout) hasViews.findViewById(R.id.drag_layout));
        mLoadingIV = ((ImageView) hasViews.findViewById(R.id.loading_iv));
        // A layout without the float back button just gets no click instead of failing.
        if (goback_iv != null) {
            goback_iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ModuleWebFragment_.this.clickFloat();
                }

            });
        }
        // Runs last, after every view field is set, so afterViews can use them all.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments, or with a key missing, the matching field keeps whatever value it
        // already had.
        if (args_ != null) {
            if (args_.containsKey(URL_ARG)) {
                mUrl = args_.getString(URL_ARG);
            }
            if (args_.containsKey(TITLE_ARG)) {
                mTitle = args_.getString(TITLE_ARG);
            }
            if (args_.containsKey(IDENTIFIER_ARG)) {
                mIdentifier = args_.getString(IDENTIFIER_ARG);
            }
            if (args_.containsKey(FROM_ARG)) {
                mFrom = args_.getString(FROM_ARG);
            }
            if (args_.containsKey(IS_SHARE_ARG)) {
                // The share flag is the one boolean argument and is read with getBoolean.
                isShare = args_.getBoolean(IS_SHARE_ARG);
            }
        }
    }

    /**
     * Runs the task now on the main thread, or posts it there from any other thread.
     */
    private void runOnUiThread_(Runnable task) {
        // Unlike a plain post, a call made on the main thread runs right away, so its effect is
        // visible when the method returns. From any other thread the call returns before the task
        // has run.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            task.run();
        } else {
            handler_.post(task);
        }
    }

    @Override
    public void showMenu() {
        // Showing the menu touches views, so it is routed through runOnUiThread_ like the title,
        // float, back, logout and exit calls below.
        runOnUiThread_(new Runnable() {
            @Override
            public void run() {
                ModuleWebFragment_.super.showMenu();
            }
        });
    }

    @Override
    public void showTitle() {
        runOnUiThread_(new Runnable() {
            @Override
            public void run() {
                ModuleWebFragment_.super.showTitle();
            }
        });
    }

    @Override
    public void hideTitle() {
        runOnUiThread_(new Runnable() {
            @Override
            public void run() {
                ModuleWebFragment_.super.hideTitle();
            }
        });
    }

    @Override
    public void goBack() {
        runOnUiThread_(new Runnable() {
            @Override
            public void run() {
                ModuleWebFragment_.super.goBack();
            }
        });
    }

    @Override
    public void logout() {
        // When called off the main thread, logout returns before the base logout has run, so
        // callers must not count on its effects right after the call.
        runOnUiThread_(new Runnable() {
            @Override
            public void run() {
                ModuleWebFragment_.super.logout();
            }
        });
    }

    @Override
    public void showFloat() {
        runOnUiThread_(new Runnable() {
            @Override
            public void run() {
                ModuleWebFragment_.super.showFloat();
            }
        });
    }

    @Override
    public void hideFloat() {
        runOnUiThread_(new Runnable() {
            @Override
            public void run() {
                ModuleWebFragment_.super.hideFloat();
            }
        });
    }

    @Override
    public void exit() {
        // Routed the same way; from another thread, exit returns before the screen has closed.
        runOnUiThread_(new Runnable() {
            @Override
            public void run() {
                ModuleWebFragment_.super.exit();
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ModuleWebFragment_.FragmentBuilder_, ModuleWebFragment>
    {

        @Override
        public ModuleWebFragment build() {
            // The arguments gathered by the setters below become the fragment's arguments, read
            // back in onCreate.
            ModuleWebFragment_ fragment_ = new ModuleWebFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ModuleWebFragment_.FragmentBuilder_ mUrl(String mUrl) {
            // Each setter stores its value under the key injectFragmentArguments_ reads. A null
            // value is still stored, so the key is present and the field is set to null.
            args.putString(URL_ARG, mUrl);
            return this;
        }

        public ModuleWebFragment_.FragmentBuilder_ mIdentifier(String mIdentifier) {
            args.putString(IDENTIFIER_ARG, mIdentifier);
            return this;
        }

        public ModuleWebFragment_.FragmentBuilder_ mFrom(String mFrom) {
            args.putString(FROM_ARG, mFrom);
            return this;
        }

    }

}
