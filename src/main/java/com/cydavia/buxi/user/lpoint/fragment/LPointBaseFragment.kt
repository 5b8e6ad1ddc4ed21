package com.cydavia.buxi.user.lpoint.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cydavia.buxi.user.common.ui.BaseFragment
import com.cydavia.buxi.user.lpoint.viewmodel.LPointRepositoryImpl
import com.cydavia.buxi.user.lpoint.viewmodel.LPointViewModel
import rx.subscriptions.CompositeSubscription
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Locale

/**
 * Base of the L.Point screens. All of them share one LPointViewModel held by the activity, so the
 * card looked up on one screen is there on the next. Views are set up by initContent, then
 * initViewModel.
 */
abstract class LPointBaseFragment : BaseFragment() {

    protected abstract val inflaterView: Int

    protected val viewModel: LPointViewModel by lazy {
        ViewModelProvider(requireActivity(), object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                LPointViewModel(LPointRepositoryImpl(buxiApi)) as T
        }).get(LPointViewModel::class.java)
    }

    /**
     * Subscriptions of the current view; cleared when the view is destroyed.
     */
    protected val compositeSubscription = CompositeSubscription()

    protected abstract fun initContent()

    protected abstract fun initViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(inflaterView, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initContent()
        initViewModel()
    }

    override fun onDestroyView() {
        // clear, not unsubscribe: the same composite serves the next view of this fragment.
        compositeSubscription.clear()
        super.onDestroyView()
    }

    /**
     * Points with "," between thousands, whatever the locale, e.g. 12345 gives "12,345"; the
     * screens strip "," again to read the number back.
     */
    protected fun numberFormat(): NumberFormat = DecimalFormat("#,###", DecimalFormatSymbols(Locale.US))
}
