/*
 * Shows the user's non-gift coupons in a pull-to-refresh list that loads pages of 20 from the API
 * as the last row scrolls into view. refresh() resets the offset, bumps generation and replaces
 * the adapter's data, while next() advances the offset and appends, dropping any reply that
 * arrives after a newer refresh. Each row is an inner ViewHolder that renders status, discount and
 * validity dates, and asks for confirmation through AskPopup before sharing or deleting. Popup
 * results reach one-shot listeners registered on the base activity. Adding a coupon opens
 * RegisterCouponPopup and inserts the returned coupon at the top.
 */
package com.cydavia.buxi.user.coupon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cydavia.buxi.common.BaseActivity;
import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.IntentUtil;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.model.UserCoupon;
import com.cydavia.buxi.core.protocol.GetUserCouponListRequest;
import com.cydavia.buxi.core.protocol.GetUserCouponListResponse;
import com.cydavia.buxi.core.protocol.RemoveUserCouponRequest;
import com.cydavia.buxi.core.protocol.RemoveUserCouponResponse;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.logic.CurrencyStrategy;
import com.cydavia.buxi.user.common.logic.LanguageCurrencyStrategy;
import com.cydavia.buxi.user.common.model.Coupon;
import com.cydavia.buxi.user.common.model.Currency;
import com.cydavia.buxi.user.common.ui.AskPopup;
import com.cydavia.buxi.user.common.ui.BaseMainFragment;
import com.cydavia.buxi.user.common.ui.SimpleHolder;
import com.cydavia.buxi.user.common.util.LocalizationUtil;
import com.cydavia.buxi.user.common.util.TextUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observer;
import rx.Subscriber;

public class CouponListFragment extends BaseMainFragment {


	ListView listView;
	private CouponListAdapter adapter;
	/**
	 * Request code that the one-shot listener registered by addCoupon matches against.
	 */
	private static final int REQ_ADD_COUPON = 1;

	private SwipeRefreshLayout swipeRefreshWrapper;

	/**
	 * Offset of the last page requested. next() adds limit before sending, and onError subtracts
	 * it again so the same page can be retried.
	 */
	private int offset = 0;
	private int limit = 20;
	/**
	 * True while a list request is in flight; onScroll does not page while it is set.
	 */
	private boolean isLoading = false;
	/**
	 * Incremented by each refresh(). next() captures it and ignores a reply whose captured value
	 * no longer matches, e.g. a page requested at generation 3 that returns after a refresh has
	 * moved it to 4.
	 */
	private int generation = 0;
	/**
	 * Starts true so no paging happens before the first refresh reply. It becomes true when
	 * totalCnt <= offset + limit, e.g. totalCnt 45 at offset 40 with limit 20 gives 45 <= 60.
	 */
	private boolean isEnd = true;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_coupon_list, container, false);
		listView = Util.findView(v, R.id.listView);

		Util.onClick(v, R.id.addCoupon, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addCoupon(v);
			}
		});
		// The swipe wrapper is only wired in onActivityCreated, which relies on this lookup having
		// run first.
		swipeRefreshWrapper = Util.findView(v, R.id.swipe_refresh_wrapper);

		return v;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		swipeRefreshWrapper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
		});

		adapter = new CouponListAdapter(getContext());
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
				// True when the last adapter row is on screen, e.g. first 15 + visible 5 == total
				// 20. onScroll fires repeatedly, so the guard below stops duplicate next() calls
				// while a page loads or after the end.
				boolean lastItemVisible = (firstVisibleItem + visibleItemCount == totalItemCount);

				if (isLoading || isEnd)
					return;

				if (lastItemVisible) {
					next();
				}
			}
		});
		listView.setAdapter(adapter);
		// First load. The adapter's list stays null until this reply arrives, so getCount is 0 and
		// appends are ignored until then.
		refresh();
	}

	/**
	 * Requests the page after the current offset and appends it to the adapter.
	 */
	private void next() {
		offset += limit;

		GetUserCouponListRequest request = new GetUserCouponListRequest();
		request.setIsGift(false);
		request.setLimit(limit);
		request.setOffset(offset);

		// Snapshot of generation. If refresh() runs before the reply, both handlers return without
		// touching isLoading, offset or the adapter.
		final int requestGeneration = generation;
		isLoading = true;
		toForeground(getBuxiApi().getUserCouponList(request)).subscribe(new Observer<GetUserCouponListResponse>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				if (requestGeneration != generation)
					return;
				isLoading = false;
				// Undoes the offset advance so the next scroll to the end asks for the same page
				// again.
				offset -= limit;
			}

			@Override
			public void onNext(GetUserCouponListResponse response) {
				if (requestGeneration != generation)
					return;
				isLoading = false;

				// Uses the already advanced offset, e.g. offset 20, limit 20, totalCnt 35 gives 35
				// <= 40, so paging stops.
				isEnd = response.getTotalCnt() <= (offset + limit);

				List<UserCoupon> userCoupons = response.getUserCoupon();
				List<Coupon> coupons = new ArrayList<>(userCoupons.size());

				for (UserCoupon userCoupon : userCoupons) {
					coupons.add(new Coupon(userCoupon));
				}

				// Appends to the adapter's list in place; this does nothing if setData has not yet
				// installed a list.
				adapter.addData(coupons);
			}
		});
	}

	/**
	 * Reloads from offset 0 and replaces the adapter contents; used for the first load and for the
	 * swipe gesture.
	 */
	private void refresh() {
		// Hides the swipe spinner immediately instead of waiting for the reply.
		swipeRefreshWrapper.setRefreshing(false);

		offset = 0;
		// Makes any in-flight next() reply stale so it cannot append to the new list.
		generation++;
		GetUserCouponListRequest request = new GetUserCouponListRequest();
		request.setIsGift(false);
		request.setLimit(limit);
		request.setOffset(offset);

		isLoading = true;
		toForeground(getBuxiApi().getUserCouponList(request)).subscribe(new Observer<GetUserCouponListResponse>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				// The old data and isEnd are left as they were.
				isLoading = false;
			}

			@Override
			public void onNext(GetUserCouponListResponse response) {
				isLoading = false;

				isEnd = response.getTotalCnt() <= (offset + limit);
				List<UserCoupon> userCoupons = response.getUserCoupon();
				List<Coupon> coupons = new ArrayList<>(userCoupons.size());

				for (UserCoupon userCoupon : userCoupons) {
					coupons.add(new Coupon(userCoupon));
				}

				// Installs the freshly built ArrayList, which later addData and remove calls
				// modify in place.
				adapter.setData(coupons);
			}
		});
	}

	/**
	 * Registers a one-shot result listener, then launches RegisterCouponPopup. The listener
	 * unregisters itself on the first REQ_ADD_COUPON result, whatever its result code.
	 */
	public void addCoupon(View v) {
		getBaseActivity().registerListener(new BaseActivity.AbstractListener() {
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent intent) {
				if (requestCode != REQ_ADD_COUPON)
					return;
				getBaseActivity().unregisterListener(this);

				if (resultCode == Activity.RESULT_OK) {
					// On RESULT_OK the intent carries the new Coupon under "addedCoupon".
					// Inserting it at index 0 puts it at the top; the insert is skipped while the
					// adapter has no list.
					Coupon coupon = (Coupon) intent.getSerializableExtra("addedCoupon");
					adapter.addData(0, coupon);
					showMessage(R.string.coupon_register_success);
				}
			}
		});
		Util.newActivity(getContext(), RegisterCouponPopup.class).startForResult(REQ_ADD_COUPON);
	}

	/**
	 * Backs the list with a mutable List<Coupon> that is null until setData. getCount then reports
	 * 0, and the add and remove methods return early.
	 */
	public class CouponListAdapter extends BaseAdapter {

		private List<Coupon> data;
		private Context mContext;

		public CouponListAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as its id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Each row is a ViewHolder view, so a recycled convertView is cast back and rebound.
			// Each new row gets its own LanguageCurrencyStrategy.
			if (convertView == null) {
				holder = new ViewHolder(new LanguageCurrencyStrategy());
			} else {
				holder = (ViewHolder) convertView;
			}
			holder.bind(position, data.get(position));

			return holder;
		}

		public void addData(List<Coupon> data) {
			if (this.data == null)
				return;
			this.data.addAll(data);
			notifyDataSetChanged();
		}

		public void addData(int index, Coupon data) {
			if (this.data == null)
				return;
			this.data.add(index, data);
			notifyDataSetChanged();
		}

		public void setData(List<Coupon> data) {
			this.data = data;
			notifyDataSetChanged();
		}

		/**
		 * Uses List.remove(Object), which matches by equals. It is called after the server
		 * confirms a delete.
		 */
		public void remove(Coupon item) {
			if (this.data == null)
				return;
			this.data.remove(item);
			notifyDataSetChanged();
		}
	}


	/**
	 * Row view that inflates row_coupon into itself. Besides showing the coupon, it drives share
	 * and delete actions through AskPopup confirmations.
	 */
	public class ViewHolder extends LinearLayout implements SimpleHolder<Coupon> {

		TextView coupon_status;
		TextView code;
		TextView discount;
		TextView effective;
		TextView discountDesc;
		TextView coupon_delete;
		TextView coupon_name2;

		private final CurrencyStrategy currencyStrategy;

		/**
		 * Request codes matched by the one-shot listeners that the share and delete buttons
		 * register on the base activity.
		 */
		private static final int REQ_SHARE = 1;
		private static final int REQ_DELETE = 2;
		Locale locale = LocalizationUtil.getCurrentLocale();
		/**
		 * Validity dates are formatted as yyyy-MM-dd in the current locale.
		 */
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", LocalizationUtil.getCurrentLocale());

		public ViewHolder(CurrencyStrategy currencyStrategy) {
			super(getActivity());

			this.currencyStrategy = currencyStrategy;
			inflate(getActivity(), getLayout(), this);

			// coupon_status는 레이아웃에 없을 수 있음
			coupon_status = Util.findView(this, R.id.coupon_status, false);
			code = Util.findView(this, R.id.code);
			discount = Util.findView(this, R.id.discount);
			effective = Util.findView(this, R.id.effective);
			discountDesc = Util.findView(this, R.id.discountDesc);
			coupon_delete = Util.findView(this, R.id.coupon_delete);
			// Uses the same id as discountDesc, so the colour and strike-through set on
			// coupon_name2 apply to the description view.
			coupon_name2 = Util.findView(this, R.id.discountDesc);
		}

		@Override
		public void bind(final int position, final Coupon item) {
			// Any exception while binding is printed, and the row keeps whatever was set before
			// it.
			try {
				final String couponCode = TextUtil.formatCouponCode2(item.couponCode, item.couponName);
				code.setText(couponCode);


				final Coupon.State status = item.getStatus();
				// Status styling and the share and delete wiring only run when the layout has
				// coupon_status; otherwise only the code, discount and dates are set.
				if (coupon_status != null) {
					if (status == Coupon.State.EXPIRED) {
						coupon_status.setText(getContext().getString(R.string.expired));
						coupon_status.setBackgroundResource(R.drawable.rect_coupon_gray);
						discount.setTextColor(getResources().getColor(R.color.md_red_500));
						coupon_name2.setTextColor(getResources().getColor(R.color.md_red_500));
						// The strike-through is added to code's current paint flags and the result
						// is written to discount, not to discount's own flags.
						discount.setPaintFlags(code.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
						coupon_name2.setPaintFlags(code.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

						// A no-op listener replaces any share listener left on a recycled row.
						coupon_status.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

							}
						});
						enableDelete(item);
					} else if (status == Coupon.State.USED) {
						coupon_status.setText(getContext().getString(R.string.xml_ticket_statuscode9));
						coupon_status.setBackgroundResource(R.drawable.rect_coupon_gray);
						discount.setTextColor(getResources().getColor(R.color.md_red_500));
						coupon_name2.setTextColor(getResources().getColor(R.color.md_red_500));
						discount.setPaintFlags(code.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
						coupon_name2.setPaintFlags(code.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

						coupon_status.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

							}
						});
						// Used coupons get no delete button.
						coupon_delete.setVisibility(GONE);
					} else {
						discount.setTextColor(getResources().getColor(R.color.app_black));
						coupon_name2.setTextColor(getResources().getColor(R.color.app_black));
						// Clears any strike-through a recycled expired or used row may have left.
						discount.setPaintFlags(code.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
						coupon_name2.setPaintFlags(code.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

						// Both branches show the same "give" label; only PRIVATE and GIFT coupons
						// get the button background.
						if (item.getType() == Coupon.Type.PRIVATE || item.getType() == Coupon.Type.GIFT) {
							coupon_status.setText(getContext().getString(R.string.give));
							coupon_status.setBackgroundResource(R.drawable.btn_r_white);
						} else {
							coupon_status.setText(getContext().getString(R.string.give));
							coupon_status.setBackgroundResource(0);
						}

						coupon_status.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Asks for confirmation, then registers a listener that
								// unregisters itself on the first REQ_SHARE result.
								Util.newActivity(getContext(), AskPopup.class)
										.arg(new BundleBuilder()
												.put("title", getContext().getString(R.string.give))
												.put("content", getContext().getString(R.string.coupon_share_hint)))
										.startForResult(REQ_SHARE);

								getBaseActivity().registerListener(new BaseActivity.AbstractListener() {
									@Override
									public void onActivityResult(int requestCode, int resultCode, Intent intent) {
										if (requestCode != REQ_SHARE)
											return;

										getBaseActivity().unregisterListener(this);
										if (resultCode == BaseActivity.RESULT_OK) {
											// The shared text is the formatted code with square
											// brackets removed by regex.
											String text = TextUtil.formatCouponCode(item.couponCode);
											text = text.replaceAll("\\[", "");
											text = text.replaceAll("\\]", "");
											IntentUtil.shareText(getContext(), getContext().getString(R.string.share_coupon_code, text));
										}
									}
								});
							}
						});
						// enableDelete attaches the listener and shows the button; the type check
						// below hides it again for coupons that are neither PRIVATE nor GIFT.
						enableDelete(item);

						if (item.getType() == Coupon.Type.PRIVATE || item.getType() == Coupon.Type.GIFT) {
							coupon_delete.setVisibility(VISIBLE);
						} else {
							coupon_delete.setVisibility(GONE);
						}
					}
				}
				// Car-upgrade coupons show a fixed label and hide the description. Other coupons
				// show a rate or an amount.
				if (item.getRewardType() == Coupon.REWARD_TYPE.DISCOUNT_CAR_UPGRADE) {
					discount.setText(getContext().getString(R.string.coupon_type_upgrade));
					discountDesc.setVisibility(GONE);
				} else {
					discountDesc.setVisibility(VISIBLE);
					// Cleared first so a recycled row shows nothing when neither value is
					// positive. When both are positive, the amount text overwrites the rate text.
					discount.setText("");
					if (item.discountRate != null && item.discountRate > 0) {
						discount.setText(getContext().getString(R.string.percent, item.discountRate));
					}
					if (item.discountAmount != null && item.discountAmount > 0) {
						// The amount is held in KRW and converted to the strategy's currency
						// before formatting. Any non-KRW currency uses the USD_DISCOUNT string.
						final String costText = TextUtil.formatCost(currencyStrategy.getChangedValue(Currency.KRW, item.discountAmount), currencyStrategy.getCurrency());
						if (currencyStrategy.getCurrency().equals(Currency.KRW)) {
							discount.setText(getContext().getString(R.string.KRW_DISCOUNT, costText));
						} else {
							discount.setText(getContext().getString(R.string.USD_DISCOUNT, costText));
						}
					}
				}
				if (item.startTime != null && item.endTime != null) {
					// Shows both dates joined by a tilde. If either date is null, the field is
					// emptied.
					effective.setText(simpleDateFormat.format(item.startTime) + "~" + simpleDateFormat.format(item.endTime));
				} else {
					effective.setText("");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Shows the delete button and wires it to a confirmation. On RESULT_OK it sends the filled
		 * coupon code, and the row is removed only after the server replies. On error nothing
		 * happens and the row stays.
		 */
		private void enableDelete(final Coupon item) {
			coupon_delete.setVisibility(View.VISIBLE);
			coupon_delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Chosen at click time, so the prompt reflects the coupon's status when the
					// button is pressed.
					final String content = (item.getStatus() == Coupon.State.EXPIRED ? getString(R.string.coupon_delete_passed) : getString(R.string.coupon_delete));
					Util.newActivity(getContext(), AskPopup.class)
							.arg(new BundleBuilder()
									.put("title", getString(R.string.delete))
									.put("content", content))
							.startForResult(REQ_DELETE);

					getBaseActivity().registerListener(new BaseActivity.AbstractListener() {

						@Override
						public void onActivityResult(int requestCode, int resultCode, Intent intent) {
							if (requestCode != REQ_DELETE)
								return;

							getBaseActivity().unregisterListener(this);
							if (resultCode == Activity.RESULT_OK) {
								RemoveUserCouponRequest request = new RemoveUserCouponRequest();
								request.setCouponCode(TextUtil.fillCouponCode(item.couponCode));

								toForeground(getBuxiApi().removeUserCoupon(request)).subscribe(new Subscriber<RemoveUserCouponResponse>() {
									@Override
									public void onCompleted() {

									}

									@Override
									public void onError(Throwable e) {

									}

									@Override
									public void onNext(RemoveUserCouponResponse response) {
										adapter.remove(item);
									}
								});
							}
						}
					});


				}
			});
		}

		/**
		 * Layout inflated by the constructor; a different layout must still contain every id
		 * looked up there.
		 */
		protected int getLayout() {
			return R.layout.row_coupon;
		}
	}
}
