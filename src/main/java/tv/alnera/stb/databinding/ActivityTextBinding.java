/*
 * Declares the data-binding class for the activity_text layout. It exposes the toolbar view and a
 * bindable textRes holder, while the concrete subclass supplies setTextRes. inflate builds a new
 * view tree from the layout and bind attaches to an existing one, and both go through the default
 * binding component.
 */
package tv.alnera.stb.databinding;

import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import tv.alnera.stb.R;
import tv.alnera.stb.archComponents.Resource;

/**
 * Binding for R.layout.activity_text: the toolbar and the included content_text, which gets the
 * same textRes.
 */
public abstract class ActivityTextBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  @Bindable
  protected Resource<Spanned> mTextRes;

  protected ActivityTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
  }

  public abstract void setTextRes(@Nullable Resource<Spanned> textRes);

  @Nullable
  public Resource<Spanned> getTextRes() {
    return mTextRes;
  }

  @NonNull
  public static ActivityTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityTextBinding>inflateInternal(inflater, R.layout.activity_text, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityTextBinding bind(@NonNull View view) {
    return (ActivityTextBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_text);
  }
}
