/*
 * Lets a content page act as an SDK widget without being a fragment. Each page builds one Proxy
 * fragment in its constructor and hands it out through getFragment; the Proxy forwards the
 * framework's callbacks into the page's overridable hooks. The page's context, presenter and root
 * view are written by the Proxy as it is attached and its view is made, so readers of those fields
 * see null before then. A shown flag turns the resume, pause, hidden and user-visible signals into
 * single onFragmentShow and onFragmentHide calls.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bytedance.sdk.dp.IDPWidget;

/**
 * Base of the content pages. A page is not itself a fragment: it owns one (getFragment()), which the host puts
 * into its layout and which forwards its lifecycle to the page's hooks, in this order: onCreate(Bundle),
 * initData(Bundle); then, when the view is made, onCreateView(Bundle), createPresenter() (attached to this
 * page), the layout from getLayoutId(), initViews/initView and initData(); onStart, onResume (with
 * onFragmentResume and, while visible, onFragmentShow and onPageShown), onPause (onFragmentPause,
 * onFragmentHide), onStop, onDestroyView (onFragmentDestroyView) and onFragmentDestroy.
 */
public abstract class BaseFragment2 implements IDPWidget, FragmentBase, BaseFragment, MvpContract.View {

    /**
     * Set by the Proxy when the view is made; it stays null unless a presenter hook is overridden.
     */
    protected MvpContract.Presenter presenter;
    /**
     * Written in the Proxy's onAttach and null until then, unlike getContext, which falls back to
     * the application's.
     */
    protected Context context;
    /**
     * Null until the view is made; findView and isActive depend on that.
     */
    protected View rootView;
    private final Proxy fragment = new Proxy();
    /**
     * True from an onFragmentShow until the next onFragmentHide, so neither fires twice in a row.
     */
    private boolean shown;

    public BaseFragment2() {
        // Links the Proxy back to this page. A Proxy the framework recreates by itself through its
        // no-argument constructor has no page, so its hooks do nothing.
        fragment.page = this;
    }

    // ---- hooks ----

    protected MvpContract.Presenter createPresenter() {
        // By default the chain from createPresenter through createPresenterParams to initPresenter
        // ends in null, so a page overrides one of the three to get a presenter.
        return createPresenterParams();
    }

    protected Params createPresenterParams() {
        return initPresenter();
    }

    protected FragmentCore.Builder initPresenter() {
        return null;
    }

    /** A layout resource id or a View. */
    protected Object getLayoutId() {
        // By default the chain ends in getLayoutRes, which returns null.
        return getLayoutRes();
    }

    protected Object getLayoutRes() {
        return null;
    }

    protected void onCreate(Bundle savedInstanceState) {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void onCreateView(Bundle savedInstanceState) {
    }

    protected void initViews(View rootView) {
    }

    protected void initView(View rootView) {
    }

    protected void initData() {
    }

    protected void onStart() {
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    protected void onFragmentResume() {
    }

    protected void onFragmentPause() {
    }

    protected void onFragmentShow() {
    }

    protected void onFragmentHide() {
    }

    public void onPageShown() {
    }

    public void onFragmentDestroyView() {
    }

    public void onFragmentDestroy() {
    }

    // ---- widget ----

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    public Fragment getSupportFragment() {
        return fragment;
    }

    /** This page lives in a support fragment only. */
    public android.app.Fragment getAppFragment() {
        return null;
    }

    @Override
    public boolean canBackPress() {
        return true;
    }

    public void refresh() {
    }

    public void scrollToTop() {
    }

    @Override
    public void destroy() {
    }

    // ---- accessors ----

    /** The fragment this page is nested in, or null when it is an activity's own. */
    public Fragment getHostFragment() {
        // getParentFragment is null when the Proxy sits directly in an activity.
        return fragment.getParentFragment();
    }

    public boolean isInnerFragment() {
        return getHostFragment() != null;
    }

    /** The host's context; before the page is attached, the application's. */
    public Context getContext() {
        Context c = fragment.getContext();
        // Falls back so that resources can be read before attach or after detach.
        return c != null ? c : AppContext.getContext();
    }

    public Context getHostContext() {
        return getContext();
    }

    public Activity getActivity() {
        return fragment.getActivity();
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    public Resources getResources() {
        return getContext().getResources();
    }

    public Resources getRes() {
        return getResources();
    }

    public Resources getHostResources() {
        return getResources();
    }

    public FragmentManager getFragmentManager() {
        return fragment.getFragmentManager();
    }

    public FragmentManager getChildFragmentManager() {
        return fragment.getChildFragmentManager();
    }

    public boolean isAttached() {
        return fragment.isAdded();
    }

    public boolean isActive() {
        // False before the view is first made, while the fragment is being removed, and when it is
        // not added.
        return fragment.isAdded() && !fragment.isRemoving() && rootView != null;
    }

    public View findView(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    /**
     * Fires hooks only on a change. Showing a hidden page calls onFragmentShow and then
     * onPageShown; a repeated show or hide does nothing.
     */
    private void show(boolean visible) {
        if (visible && !shown) {
            shown = true;
            onFragmentShow();
            onPageShown();
        } else if (!visible && shown) {
            shown = false;
            onFragmentHide();
        }
    }

    /** The fragment a page lives in. */
    public static class Proxy extends Fragment {

        /**
         * Set by the page's constructor; null in a Proxy the framework built on its own.
         */
        BaseFragment2 page;

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            if (page != null) {
                page.context = context;
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (page != null) {
                page.onCreate(savedInstanceState);
                // Both hooks receive the saved state, with onCreate running first.
                page.initData(savedInstanceState);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (page == null) {
                return null;
            }
            page.onCreateView(savedInstanceState);
            // The presenter is made before the layout, so initViews and initData can use it. Only
            // an MvpPresenter is attached to the page, and onDestroy detaches it again.
            page.presenter = page.createPresenter();
            if (page.presenter instanceof MvpPresenter) {
                ((MvpPresenter) page.presenter).attachView(page);
            }
            Object layout = page.getLayoutId();
            // An Integer is inflated without attaching to the container, because the fragment adds
            // the returned view itself. Any other value is cast and used as the View directly.
            View root = layout instanceof Integer ? inflater.inflate((Integer) layout, container, false) : (View) layout;
            page.rootView = root;
            page.initViews(root);
            page.initView(root);
            page.initData();
            return root;
        }

        @Override
        public void onStart() {
            super.onStart();
            if (page != null) {
                page.onStart();
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            if (page != null) {
                page.onResume();
                page.onFragmentResume();
                // A resume counts as shown only when the fragment is not hidden and its
                // user-visible hint is set. For example, a resumed page in a pager that is off
                // screen stays hidden.
                page.show(!isHidden() && getUserVisibleHint());
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            if (page != null) {
                page.onPause();
                page.onFragmentPause();
                // Every pause hides the page, so onFragmentHide always comes before the next
                // onFragmentShow.
                page.show(false);
            }
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            if (page != null) {
                // Unhiding shows the page only while it is resumed; an unhide before resume waits
                // for onResume to show it.
                page.show(!hidden && isResumed() && getUserVisibleHint());
            }
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            if (page != null) {
                // The hint can arrive before the fragment is resumed; isResumed then keeps the
                // page hidden until onResume checks again.
                page.show(isVisibleToUser && isResumed() && !isHidden());
            }
        }

        @Override
        public void onStop() {
            super.onStop();
            if (page != null) {
                page.onStop();
            }
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            if (page != null) {
                page.onDestroyView();
                // The page's onDestroyView runs before onFragmentDestroyView.
                page.onFragmentDestroyView();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (page != null) {
                // Mirrors the attach in onCreateView, so the presenter no longer holds the page
                // after this.
                if (page.presenter instanceof MvpPresenter) {
                    ((MvpPresenter) page.presenter).detachView();
                }
                page.onFragmentDestroy();
            }
        }
    }
}
