/*
 * Abstract activity that hosts exactly one fragment: onCreate asks the subclass for it through
 * createFragment, then places it in R.id.fragment_container with a replace transaction.
 */
package app.util;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.act.BaseActivity;

/**
 * 旨在作为一个只包含单个 Fragment 的容器，它的核心功能是加载和显示一个由子类提供的 Fragment。
 */
public abstract class BaseFragmentActivity extends BaseActivity {

    /**
     * Stays null until the first onCreate, and points to a fresh instance after each recreation
     * because createFragment runs on every onCreate.
     */
    protected Fragment contentFragment;

    protected BaseFragmentActivity() {
    }

    /**
     * 子类需要实现，创建要显示的 Fragment
     * @return 返回一个 Fragment 对象
     */
    protected abstract Fragment createFragment();

    // 当Activity首次创建时被系统调用
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); // 调用父类的onCreate方法
        contentFragment = createFragment(); // 调用子类的抽象方法来创建一个Fragment并保存引用
        // A replace, rather than an add, removes any fragment the FragmentManager restored into
        // the container after recreation, so only the newly created fragment remains there.
        FragmentManager fm = getSupportFragmentManager(); // 获取Fragment管理器
        // 开始一个事务：将 R.id.fragment_container 中的内容替换成我们刚刚创建的 contentFragment
        // commitAllowingStateLoss()是提交事务的一种方式，即使在activity状态保存后也能执行，有丢失状态的风险
        FragmentTransaction transaction = fm.beginTransaction().replace(R.id.fragment_container, this.contentFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public Object a() {
        // 返回布局ID：这个方法告诉父类 (BaseActivity) 使用哪个XML文件作为本Activity的布局
        // 在这里，它返回了一个指向 ttdp_act_fragment_container.xml 的引用
        return R.layout.ttdp_act_fragment_container;
    }
}
