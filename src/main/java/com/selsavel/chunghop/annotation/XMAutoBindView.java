/*
 * Finds views for fields marked with FindView and assigns them by reflection. The view root comes
 * from an Activity's decor view, a platform or androidx Fragment's view, or the View itself; any
 * other object returns at once. Each marked field is looked up by the annotation id, or by a
 * resource id named like the field. It is then optionally given the container as click listener, a
 * tag and a disabled state before the field is set.
 */
package com.selsavel.chunghop.annotation;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;

import com.pribero.activity.MyApp;

import java.lang.reflect.Field;

/**
 * 根据 FindView 注解把视图绑定到字段
 */
public class XMAutoBindView {

	public static void bindViews(Object container) {
		View rootView = null;
		if (container instanceof Activity) {
			rootView = ((Activity) container).getWindow().getDecorView();
		} else if (container instanceof Fragment) {
			rootView = ((Fragment) container).getView();
		} else if (container instanceof androidx.fragment.app.Fragment) {
			rootView = ((androidx.fragment.app.Fragment) container).getView();
		} else if(container instanceof View){
			rootView = (View) container;
		} else {
			return;
		}

		Field[] fields = container.getClass().getDeclaredFields();
		View view;
		FindView findView;
		for (Field field : fields) {
			findView = field.getAnnotation(FindView.class);
			if (findView != null) {
				field.setAccessible(true);
				System.out.println(field.getName());
				if (findView.id() > 0) {
					view = rootView.findViewById(findView.id());
				} else {
					view = rootView.findViewById(rootView
							.getResources().getIdentifier(field.getName(),
									"id", MyApp.packageName));
				}

				if (view == null) {
					System.out.println(field.getName() + " is null");
					continue;
				}

				if (findView.isSelfClickListener()) {
					// The listener is only set when the container itself implements
					// View.OnClickListener.
					if (container instanceof View.OnClickListener)
						view.setOnClickListener((View.OnClickListener) container);
				}
				
				if(findView.tag()!=-1){
					view.setTag(findView.tag());
				}
				if (!findView.enable()) {
					view.setEnabled(false);
				}
				try {
					field.set(container, view);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
