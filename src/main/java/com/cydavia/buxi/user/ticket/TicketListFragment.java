/*
 * Shows a paged list of the user's reservations, either current or finished, as chosen by the
 * ARG_IS_NOW argument. The adapter asks the server for each page in requestDataAndSaveToDB and
 * writes the results to the local database inside a transaction. A loader over that database then
 * hands a cursor to the adapter, and that cursor holds the rows the list shows. A refresh can come
 * from a swipe, a finished driver rating, or a Firebase model change after the first one.
 * onCreateView binds the views and calls check(), then onViewCreated registers for events and
 * calls init(), and onDestroyView undoes both.
 */
package com.cydavia.buxi.user.ticket;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.activeandroid.ActiveAndroid;
import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.protocol.CompleteReservationRequest;
import com.cydavia.buxi.core.protocol.GetReservationListRequest;
import com.cydavia.buxi.core.protocol.GetReservationListResponse;
import com.cydavia.buxi.core.protocol.GetReservationRequest;
import com.cydavia.buxi.net.firebase.FirebaseController;
import com.cydavia.buxi.net.firebase.model.FBUserData;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.account.BuxiAccount;
import com.cydavia.buxi.user.common.constant.LoaderId;
import com.cydavia.buxi.user.common.database.ReservationDO;
import com.cydavia.buxi.user.common.database.TemporarySavedReservationDO;
import com.cydavia.buxi.user.common.database.UncompleteReservationDO;
import com.cydavia.buxi.user.common.event.DriverRateFinishEvent;
import com.cydavia.buxi.user.common.event.PaymentResultEvent;
import com.cydavia.buxi.user.common.event.UnreadMessageCountEvent;
import com.cydavia.buxi.user.common.service.CompleteReservationService;
import com.cydavia.buxi.user.common.ui.BaseFragment;
import com.cydavia.buxi.user.common.ui.SimplePagingCursorAdapter;
import com.cydavia.buxi.user.common.ui.SimplePopup;
import com.cydavia.buxi.user.reserve.additional.pay.PayType;
import com.cydavia.buxi.user.ticket.view.TicketView;
import com.google.firebase.database.DataSnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.schedulers.Schedulers;

public class TicketListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {
	private static final String TAG = "TicketListFragment";
	/**
	 * Argument key read in onViewCreated; true selects current reservations, false the finished
	 * history.
	 */
	static final String ARG_IS_NOW = "isNow";
	private ListView listView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private TextView emptyTextView;

	/**
	 * Second refresh layout, used as the list's empty view; it is always set refreshing or idle
	 * together with swipeRefreshLayout.
	 */
	private SwipeRefreshLayout swipeRefreshLayout_emptyView;

	private SimplePagingCursorAdapter<ReservationDO, TicketView> adapter;
	private boolean isNow;

	/**
	 * One controller shared by every TicketView the adapter creates.
	 */
	private RoundReservationTimerController timerController;
	/**
	 * Stays true until the first Firebase change notification has been consumed in check().
	 */
	private boolean skipOneTime = true;
	/**
	 * The Firebase model registered in check(); it is disconnected with the view.
	 */
	private FBUserData dataModel;

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPaymentResult(PaymentResultEvent event) {
		// Only extra-pay results are handled here; every other pay type returns at once.
		if (event.payType != PayType.EXTRA_PAY) {
			return;
		}
		if (event.isSuccess) {
			LogUtil.d(TAG, "onEventMainThread, PaymentResultEvent");
			CompleteReservationRequest reservationRequest = new CompleteReservationRequest();
			reservationRequest.setReceiptNo(event.receiptNo);
			reservationRequest.setCurrencyUnitCode(event.currencyCode);
			// CompleteReservationService sends this request from the stored record, as after a booking's payment.
			UncompleteReservationDO.save(event.receiptNo, event.currencyCode, event.cardHash, event.cardIssuerCode, event.cardBin);
			CompleteReservationService.enqueueWork(getContext().getApplicationContext());
			TemporarySavedReservationDO.setDefault(BuxiAccount.getUserId(getContext()));
			ReservationDO.setPaymentVerify(event.receiptNo);
		} else {
			// On failure, a popup shows the payment error title with the message carried by the
			// event.
			Util.newActivity(getContext(), SimplePopup.class).arg(new BundleBuilder()
					.put("title", getString(R.string.xml_ticket_statuscode_1))
					.put("content", event.message)).start();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUnreadMessageCount(UnreadMessageCountEvent event) {
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDriverRateFinish(DriverRateFinishEvent event) {
		// A finished rating reloads the list from the server.
		onRefreshRequested();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Registered here and unregistered in onDestroyView, so events arrive only while the view
		// exists.
		EventBus.getDefault().register(this);
		super.onViewCreated(view, savedInstanceState);
		// isNow must be set before init(), because the loader choice and the server request both
		// read it.
		isNow = Util.getBooleanArg(this, ARG_IS_NOW);
		init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_refresh_list_empty, container, false);
		listView = Util.findView(view, R.id.listView);
		swipeRefreshLayout = Util.findView(view, R.id.swipe_refresh_wrapper);
			swipeRefreshLayout_emptyView = Util.findView(view, R.id.swipeRefreshLayout_emptyView);
			emptyTextView = Util.findView(view, R.id.emptyTextView);
		// check() runs here, before onViewCreated, so dataModel is already set when onDestroyView
		// disconnects it.
		check();
		return view;
	}

	public void init() {
		timerController = new RoundReservationTimerController(getContext());
		// The adapter fetches pages through requestDataAndSaveToDB, but the rows it shows come
		// from the loader cursor passed in through changeCursor.
		adapter = new SimplePagingCursorAdapter<ReservationDO, TicketView>(getContext(), 5, 10, TAG) {
			@Override
			public TicketView newInstance(Context context) {
				TicketView ticketView = new TicketView(context, timerController);
				ticketView.setTicketListFragment(TicketListFragment.this);
				return ticketView;
			}

			@Override
			public ReservationDO getData(Cursor cursor) {
				ReservationDO reservationDO = new ReservationDO();
				reservationDO.loadFromCursor(cursor);
				LogUtil.d(TAG, "reservationDO priority -> " + reservationDO.showPriority + ", status : " + reservationDO.getStatus().toString());
				return reservationDO;
			}

			@Override
			protected void onListUpdated(boolean dataExist) {
			}

			@Override
			protected void onError(Throwable e) {
				showMessage(R.string.server_error);
				LogUtil.d(TAG, e);
			}

			@Override
			protected void onLoadStateChanged(boolean isLoading) {
				// Once loading ends, both spinners stop, whichever one started the refresh.
				if (!isLoading) {
					swipeRefreshLayout.setRefreshing(false);
					swipeRefreshLayout_emptyView.setRefreshing(false);
				}
			}

			@Override
			protected Observable<Integer> requestDataAndSaveToDB(int offset, int limit) {
				GetReservationListRequest reservationListRequest = new GetReservationListRequest();
				reservationListRequest.setIsFinished(!isNow);
				reservationListRequest.setLimit(limit);
				reservationListRequest.setOffset(offset);
				final AtomicInteger totalCount = new AtomicInteger();
				LogUtil.v(TAG, "requestDataAndSaveToDB, isNow: " + isNow);
				return getBuxiApi().getReservationList(reservationListRequest)
						.observeOn(Schedulers.computation())
						.flatMap(response -> {
							ActiveAndroid.beginTransaction();
							try {
								LogUtil.v(TAG, "requestDataAndSaveToDB - flatMap");
								// Snapshot of the locally stored current reservations, taken
								// before this page is saved.
								List<ReservationDO> nows = ReservationDO.getNow();
								// create deleteCandidate
								LogUtil.v(TAG, "create deleteCandidate");
								final List<String> deleteCandidate = new ArrayList<>();
								// Only the current tab prunes. Local rows not in PAYMENT_VERIFYING
								// start as candidates, and each one found in the response is
								// removed again. For example, local A, B, C with C verifying and a
								// response holding only A leave B, which is then deleted.
								if (isNow) {
									for (ReservationDO reservationDO : nows) {
										if (reservationDO.getStatus() != ReservationDO.Status.PAYMENT_VERIFYING) {
											deleteCandidate.add(reservationDO.getReceiptNo());
										}
									}
								}

								totalCount.set(response.getTotalCnt());

								List<Observable<ReservationDO>> observables = new ArrayList<>();
								for (GetReservationListResponse.Reservation reservation : response.getReservation()) {
									// Entries with no rent reservation or receipt number are
									// skipped, so they are neither saved nor taken off the
									// candidate list.
									if (reservation.getRentReservation() == null || reservation.getRentReservation().getReceiptNo() == null) {
										continue;
									}
									deleteCandidate.remove(reservation.getRentReservation().getReceiptNo());
									ReservationDO.Status status = ReservationDO.serverSideStatusToEnum(reservation.getRentReservation().getStatusCode());
									// For these four statuses a detail request is queued instead.
									// Its save runs only when the merged stream is subscribed,
									// which is after this transaction has ended.
									switch (status) {
										case VEHICLE_ASSIGNED:
										case VEHICLE_IS_MOVING:
										case RIDING_COMPLETE:
										case RATING_PENDING:
											// start GetReservationRequest
											GetReservationRequest getReservationRequest = new GetReservationRequest();
											getReservationRequest.setReceiptNo(reservation.getRentReservation().getReceiptNo());
											observables.add(getBuxiApi().getReservation(getReservationRequest).map(returnValue -> {
												ReservationDO reservationDO = ReservationDO.save(returnValue);
												reservationDO.save();
												return reservationDO;
											}));
											break;
										default:
											// Every other status is saved at once, inside the
											// transaction; the second argument is true only on the
											// history tab.
											observables.add((Observable.just(ReservationDO.save(reservation, !isNow ? true : false))));
											break;
									}
								}
								LogUtil.v(TAG, "loadNow complete");

								// delete deleteCandidate
								for (ReservationDO item : nows) {
									if (deleteCandidate.contains(item.getReceiptNo())) {
										item.delete();
									}
								}
								// The transaction is marked successful only after all saves and
								// deletes. An exception skips this line, so endTransaction in the
								// finally block does not commit.
								ActiveAndroid.setTransactionSuccessful();

								// Each saved ReservationDO is mapped to totalCount below. A page
								// that queued no observables completes without emitting anything.
								return Observable.merge(observables);
							} finally {
								ActiveAndroid.endTransaction();
							}
						}).map(reservationDO -> totalCount.get());
			}
		};

		swipeRefreshLayout.setOnRefreshListener(TicketListFragment.this::onRefreshRequested);
		swipeRefreshLayout_emptyView.setOnRefreshListener(TicketListFragment.this::onRefreshRequested);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(adapter);

		if (isNow) {
			emptyTextView.setText(R.string.xml_ticket_nowhistory);
			// The loader id is the enum ordinal, which onCreateLoader maps back through
			// LoaderId.values().
			Objects.requireNonNull(getActivity()).getSupportLoaderManager().restartLoader(LoaderId.TICKET_NOW.ordinal(), null, this);
		} else {
			emptyTextView.setText(R.string.xml_ticket_nohistory);
			Objects.requireNonNull(getActivity()).getSupportLoaderManager().restartLoader(LoaderId.TICKET_HISTORY.ordinal(), null, this);
		}
		// The empty view is itself a refresh layout, so pull-to-refresh still works when there are
		// no rows.
		listView.setEmptyView(swipeRefreshLayout_emptyView);
		// Starts the first server fetch for this tab.
		adapter.refresh();
	}

	void onRefreshRequested() {
		LogUtil.d(TAG, "onRefreshRequested");
		// Guards calls that arrive before init() has bound the views and created the adapter.
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setRefreshing(true);
			swipeRefreshLayout_emptyView.setRefreshing(true);
		}
		if (adapter != null) {
			adapter.refresh();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		LogUtil.d(TAG, "onStart");
		// Restarts the matching loader each time the fragment starts, so the cursor queries the
		// local database again; the branch is the same as in init().
		if (isNow) {
			emptyTextView.setText(R.string.xml_ticket_nowhistory);
			Objects.requireNonNull(getActivity()).getSupportLoaderManager().restartLoader(LoaderId.TICKET_NOW.ordinal(), null, this);
		} else {
			emptyTextView.setText(R.string.xml_ticket_nohistory);
			Objects.requireNonNull(getActivity()).getSupportLoaderManager().restartLoader(LoaderId.TICKET_HISTORY.ordinal(), null, this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adapter != null) {
			// Rebinds the visible rows when the fragment resumes.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		LogUtil.d(TAG, "onStop");
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		// Disconnects the model that check() created in onCreateView.
		dataModel.disconnect();
		super.onDestroyView();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The id is a LoaderId ordinal; any id other than the two ticket loaders throws.
		switch (LoaderId.values()[id]) {
			case TICKET_NOW:
				LogUtil.d(TAG, "onCreateLoader TICKET_NOW");
				return ReservationDO.getNowLoader(getContext());
			case TICKET_HISTORY:
				LogUtil.d(TAG, "onCreateLoader TICKET_HISTORY");
				return ReservationDO.getHistoryLoader(getContext());
			default:
				throw new UnsupportedOperationException();
		}
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		LogUtil.d(TAG, "onLoadFinished");
		// Swaps the adapter onto the new query result; this is how saved server data reaches the
		// screen.
		adapter.changeCursor(data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		LogUtil.d(TAG, "onLoaderReset");
		// A null cursor drops the adapter's reference to the cursor being reset.
		adapter.changeCursor(null);
	}

	public void check() {
		LogUtil.d(TAG, "onResume end");
		dataModel = new FBUserData();
		dataModel.setBuxiApi(getBuxiApi());
		// The first change notification is skipped; later ones trigger a refresh
		FirebaseController.get().setModel(dataModel).setOnModifyListener(change -> {
			DataSnapshot item = change.getModel();
			LogUtil.e("JHC_DEBUG", "model.getRootChildName() > " + change.getPathChild());
			LogUtil.e("JHC_DEBUG", "item.getKey() > " + item.getKey());
			if (skipOneTime) {
				skipOneTime = false;
				return;
			}
			// The refresh is posted to the UI thread because it touches the refresh layouts and
			// the adapter.
			getBaseActivity().runOnUiThread(this::onRefreshRequested);
		});
	}
}
