/*
 * Lists notices stored in the local ActiveAndroid database through a CursorLoader, with main
 * notices first and then by orderNo, and asks NoticeUpdateHandler to update them through the API.
 * The loader callbacks swap each new cursor into a SimpleCursorAdapter. Each row is a ViewHolder
 * that shows the title and a main-notice marker. Tapping a row opens NewNoticePopup with the
 * notice serialized to JSON.
 */
package com.cydavia.buxi.user.notice;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.activeandroid.content.ContentProvider;
import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.net.buxi.JacksonFactory;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.constant.LoaderId;
import com.cydavia.buxi.user.common.database.NoticeDO;
import com.cydavia.buxi.user.common.sync.NoticeUpdateHandler;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.common.ui.SimpleCursorAdapter;
import com.cydavia.buxi.user.common.ui.SimpleHolder;
import com.cydavia.buxi.user.reserve.NewNoticePopup;

public class NoticeActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {
  ListView listView;
  private SimpleCursorAdapter<NoticeDO, ViewHolder> adapter;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_support_notice);

    listView = Util.findView(this, R.id.listView);

    // The loader id comes from the LoaderId enum's ordinal; restartLoader drops any earlier loader
    // registered under that id and creates a new one.
    LoaderManager.getInstance(this).restartLoader(LoaderId.NOTICE.ordinal(), null, this);

    listView.setAdapter(adapter = new SimpleCursorAdapter<NoticeDO, ViewHolder>(getContext()) {
      @Override
      public ViewHolder newInstance(Context context) {
        return new NoticeActivity.ViewHolder(NoticeActivity.this.getContext());
      }

      @Override
      public NoticeDO getData(Cursor cursor) {
        // Each row gets a new NoticeDO filled from the cursor's current position.
        NoticeDO ndo = new NoticeDO();
        ndo.loadFromCursor(cursor);
        return ndo;
      }
    });


    new NoticeUpdateHandler().update(getBuxiApi());
  }

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    // No projection or selection, so all columns and rows are read. Main notices sort first
    // (DESC), and ties are broken by ascending orderNo.
    return new CursorLoader(this, ContentProvider.createUri(NoticeDO.class, null), null, null, null,
        "isMainNotice DESC, orderNo ASC"
    );
  }

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
    adapter.changeCursor(data);
  }

  @Override
  public void onLoaderReset(Loader<Cursor> loader) {
    // Releases the adapter's cursor when the loader resets, so the list stops reading the old
    // data.
    adapter.changeCursor(null);
  }

  @Override
  public String getScreenName() {
    return "공지사항";
  }

  public static class ViewHolder extends RelativeLayout implements SimpleHolder<NoticeDO> {
    /**
     * Holds whichever notice is bound right now, so a click on a recycled row sends that row's
     * current notice.
     */
    private NoticeDO noticeDO;
    private TextView title;
    private View mainNotice;


    public ViewHolder(Context context) {
      super(context);

      inflate(context, R.layout.row_notice, this);

      this.title = findViewById(R.id.txt_title);
      this.mainNotice = findViewById(R.id.mainNotice);

      // Only the inner container view responds to taps.
      findViewById(androidx.navigation.ui.R.id.container).setOnClickListener(this::onClick);
    }

    @Override
    public void bind(int position, NoticeDO noticeDO) {
      this.noticeDO = noticeDO;
      this.title.setText(noticeDO.title);
      if (this.noticeDO.isMainNotice)
        this.mainNotice.setVisibility(VISIBLE);
      else
        this.mainNotice.setVisibility(GONE);
    }

    public void onClick(View view) {
      // The notice travels as a JSON string under the key ARG_NOTICE.
      Util.newActivity(getContext(), NewNoticePopup.class)
          .arg(new BundleBuilder().put("ARG_NOTICE", JacksonFactory.create().toJson(noticeDO)))
          .start();
    }
  }
}
