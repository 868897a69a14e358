/*
 * Creates a ViewBinding for an activity or fragment by reading the binding class from the owner's
 * generic superclass. It then calls that class's static inflate method by reflection.
 * createBinding walks up the class hierarchy and tries each type argument until an inflate call
 * succeeds, and the two inflate entry points supply which inflate signature to call. When the
 * result is a ViewDataBinding, the owner is set as its lifecycle owner.
 */
package app.ui2;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;

import app.functional.ThrowingFunction;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

public class ViewBindingUtil {
    /**
     * 通过反射 调用泛型中 ViewBinding 类的 inflate 方法
     *
     * @param activity activity
     * @param layoutInflater inflater
     * @param <VB>     viewbind
     * @return viewbind
     */
    public static <VB extends ViewBinding> VB inflate(Object activity, LayoutInflater layoutInflater) {
        // Uses the one-argument inflate(LayoutInflater), so the view is created without a parent.
        // The lifecycle owner is set only for a ComponentActivity, so data-binding observers
        // follow that activity's lifecycle.
        ViewBinding binding =
                createBinding(activity, clazz -> invokeInflate(layoutInflater, clazz));
        if (binding instanceof ViewDataBinding) {
            if (activity instanceof ComponentActivity) {
                ((ViewDataBinding) binding).setLifecycleOwner((LifecycleOwner) activity);
            }
        }
        return (VB) binding;
    }

    /**
     * The fragment variant calls inflate(LayoutInflater, ViewGroup, boolean), passing container
     * and attachToParent straight through to the binding class's static method.
     */
    public static <VB extends ViewBinding> VB inflate(Object fragment, LayoutInflater layoutInflater, ViewGroup container, boolean attachToParent) {
        ViewBinding binding =
                createBinding(fragment, clazz -> invokeInflateWithParent(layoutInflater, container, attachToParent, clazz));
        if (binding instanceof ViewDataBinding) {
            // The fragment itself, not its view lifecycle owner, becomes the binding's lifecycle
            // owner.
            if (fragment instanceof Fragment) {
                ((ViewDataBinding) binding).setLifecycleOwner((LifecycleOwner) fragment);
            }
        }
        return (VB) binding;
    }

    public static ViewBinding invokeInflate(LayoutInflater layoutInflater, Class cls)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // getMethod finds only public methods, and the null receiver in invoke means inflate must
        // be static. A class without that method raises NoSuchMethodException, which createBinding
        // catches.
        Method method = cls.getMethod("inflate", LayoutInflater.class);
        return (ViewBinding) method.invoke(null, layoutInflater);
    }

    public static ViewBinding invokeInflateWithParent(LayoutInflater layoutInflater, ViewGroup container, boolean attachToParent, Class cls) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // Same lookup as invokeInflate, but for the three-argument signature; the primitive
        // boolean.class must match exactly.
        Method method = cls.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
        return (ViewBinding) method.invoke(null, layoutInflater,container,attachToParent);
    }

    /**
     * Each type argument is cast to Class without a check, so a non-binding argument fails inside
     * the function and is caught. For example, with Base<String, MainBinding>, String has no
     * inflate method, so its trace is printed and MainBinding is tried next.
     */
    public static <VB extends ViewBinding> VB createBinding(Object view, ThrowingFunction<Class<VB>, VB> function) {
        Type type = view.getClass().getGenericSuperclass();
        // 几乎不可能为空
        Class<?> superclass = view.getClass().getSuperclass();
        while (Objects.nonNull(superclass)) {
            if (type instanceof ParameterizedType) {
                for (Type actualTypeArgument : ((ParameterizedType) type).getActualTypeArguments()) {
                    try {
                        return function.invoke((Class<VB>) actualTypeArgument);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
            // Moves one level up the hierarchy. The loop ends once superclass becomes null, after
            // Object's level has been examined.
            type = superclass.getGenericSuperclass();
            superclass=superclass.getSuperclass();
        }
        // Reached only when no level of the hierarchy supplied a type argument whose inflate call
        // succeeded.
        throw new IllegalArgumentException("There is no generic of ViewBinding.");
    }
}
