/*
 * Holds typed references to the views of the news_detail_item_view layout, so callers avoid
 * repeated lookups. inflate builds the layout and passes its root to bind. bind finds each
 * required child by ID in a fixed order and either returns a fully filled binding or throws at the
 * first ID it cannot find. An instance only stores what bind gives it and exposes the root through
 * getRoot; no view state is changed here.
 */
package com.cylario.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.cylario.media.R;
import com.cylario.media.news.details.item.DMWebVideoView;
import com.cylario.media.news.details.item.NextNewsView;
import com.cylario.media.video.playlist.view.MilanVideoView;
import com.viewpagerindicator.CirclePageIndicator;

public final class NewsDetailItemViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView category;

  @NonNull
  public final CirclePageIndicator circleIndicator;

  @NonNull
  public final DMWebVideoView content;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView divider;

  /**
   * This is not found by ID: it is the root FrameLayout itself, the same object getRoot returns.
   */
  @NonNull
  public final FrameLayout fragmentRoot;

  @NonNull
  public final ViewPager galleryPager;

  @NonNull
  public final FrameLayout headerContainer;

  @NonNull
  public final View imageGradient;

  @NonNull
  public final FrameLayout indicatorContainer;

  @NonNull
  public final ImageView newsImage;

  @NonNull
  public final NextNewsView nextNews;

  @NonNull
  public final TextView pages;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ImageView share;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final FrameLayout toolbarContainer;

  @NonNull
  public final MilanVideoView videoView;

  /**
   * Private, so instances come only from bind, which has already found every argument.
   */
  private NewsDetailItemViewBinding(@NonNull FrameLayout rootView, @NonNull TextView category,
      @NonNull CirclePageIndicator circleIndicator, @NonNull DMWebVideoView content,
      @NonNull TextView date, @NonNull ImageView divider, @NonNull FrameLayout fragmentRoot,
      @NonNull ViewPager galleryPager, @NonNull FrameLayout headerContainer,
      @NonNull View imageGradient, @NonNull FrameLayout indicatorContainer,
      @NonNull ImageView newsImage, @NonNull NextNewsView nextNews, @NonNull TextView pages,
      @NonNull NestedScrollView scrollView, @NonNull ImageView share, @NonNull TextView subTitle,
      @NonNull TextView title, @NonNull FrameLayout toolbarContainer,
      @NonNull MilanVideoView videoView) {
    this.rootView = rootView;
    this.category = category;
    this.circleIndicator = circleIndicator;
    this.content = content;
    this.date = date;
    this.divider = divider;
    this.fragmentRoot = fragmentRoot;
    this.galleryPager = galleryPager;
    this.headerContainer = headerContainer;
    this.imageGradient = imageGradient;
    this.indicatorContainer = indicatorContainer;
    this.newsImage = newsImage;
    this.nextNews = nextNews;
    this.pages = pages;
    this.scrollView = scrollView;
    this.share = share;
    this.subTitle = subTitle;
    this.title = title;
    this.toolbarContainer = toolbarContainer;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsDetailItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsDetailItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView keeps the return value the
    // layout root rather than the parent, so bind always receives the FrameLayout. When
    // attachToParent is true, parent must not be null or addView fails.
    View root = inflater.inflate(R.layout.news_detail_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsDetailItemViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break out of this block leaves id
    // naming the first view not found; lookups after that one are never tried.
    missingId: {
      id = R.id.category;
      // findChildViewById searches the descendants of rootView, not rootView itself. A view of
      // another class under this ID fails with ClassCastException at this assignment rather than
      // giving null.
      TextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.circleIndicator;
      CirclePageIndicator circleIndicator = ViewBindings.findChildViewById(rootView, id);
      if (circleIndicator == null) {
        break missingId;
      }

      id = R.id.content;
      DMWebVideoView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.divider;
      ImageView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other root type throws ClassCastException here, before
      // the later lookups run.
      FrameLayout fragmentRoot = (FrameLayout) rootView;

      id = R.id.galleryPager;
      ViewPager galleryPager = ViewBindings.findChildViewById(rootView, id);
      if (galleryPager == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      FrameLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.imageGradient;
      View imageGradient = ViewBindings.findChildViewById(rootView, id);
      if (imageGradient == null) {
        break missingId;
      }

      id = R.id.indicatorContainer;
      FrameLayout indicatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (indicatorContainer == null) {
        break missingId;
      }

      id = R.id.newsImage;
      ImageView newsImage = ViewBindings.findChildViewById(rootView, id);
      if (newsImage == null) {
        break missingId;
      }

      id = R.id.nextNews;
      NextNewsView nextNews = ViewBindings.findChildViewById(rootView, id);
      if (nextNews == null) {
        break missingId;
      }

      id = R.id.pages;
      TextView pages = ViewBindings.findChildViewById(rootView, id);
      if (pages == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.share;
      ImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbarContainer;
      FrameLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      id = R.id.videoView;
      MilanVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root is cast again for rootView, so rootView and fragmentRoot hold the same object.
      return new NewsDetailItemViewBinding((FrameLayout) rootView, category, circleIndicator,
          content, date, divider, fragmentRoot, galleryPager, headerContainer, imageGradient,
          indicatorContainer, newsImage, nextNews, pages, scrollView, share, subTitle, title,
          toolbarContainer, videoView);
    }
    // Example: if the layout has no view with R.id.share, the lookups through scrollView succeed,
    // id holds R.id.share at the break, and the message ends with that ID's full resource name as
    // returned by getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    // An absent view surfaces as this exception rather than as a null field, so every public field
    // above can be used without null checks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
