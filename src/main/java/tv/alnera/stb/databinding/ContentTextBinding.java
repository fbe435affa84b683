/*
 * Gives typed access to the four views of the content_text layout and holds a bindable Resource
 * for it. An instance comes either from inflating the layout through an inflate overload or from
 * attaching to an already inflated view through bind. Both paths end in ViewDataBinding helpers
 * keyed by R.layout.content_text. The views are fixed at construction, while the Resource is
 * pushed in later through setTextRes.
 */
package tv.alnera.stb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import tv.alnera.stb.R;
import tv.alnera.stb.archComponents.Resource;

public abstract class ContentTextBinding extends ViewDataBinding {
  @NonNull
  public final TextView dataStateTextView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView text;

  /**
   * Backing value for getTextRes. This class never assigns it, so it stays null unless a subclass
   * or same-package code sets it.
   */
  @Bindable
  protected Resource mTextRes;

  protected ContentTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView dataStateTextView, ProgressBar progressBar, ScrollView scrollView, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dataStateTextView = dataStateTextView;
    this.progressBar = progressBar;
    this.scrollView = scrollView;
    this.text = text;
  }

  /**
   * Abstract, so what setting a Resource does depends entirely on the subclass implementation.
   */
  public abstract void setTextRes(@Nullable Resource textRes);

  @Nullable
  public Resource getTextRes() {
    return mTextRes;
  }

  @NonNull
  public static ContentTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the library's default binding component, so this behaves like the four-argument
    // overload called with that component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.content_text, root, attachToRoot,
   * component)
   */
  @NonNull
  @Deprecated
  public static ContentTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ContentTextBinding>inflateInternal(inflater, R.layout.content_text, root, attachToRoot, component);
  }

  @NonNull
  public static ContentTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.content_text, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ContentTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned
    // binding's root to a view hierarchy.
    return ViewDataBinding.<ContentTextBinding>inflateInternal(inflater, R.layout.content_text, null, false, component);
  }

  public static ContentTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ContentTextBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding for the given root view against the content_text layout id and casts
    // the result to this type.
    return (ContentTextBinding)bind(component, view, R.layout.content_text);
  }
}
