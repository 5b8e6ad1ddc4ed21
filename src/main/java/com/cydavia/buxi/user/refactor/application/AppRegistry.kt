/*
 * Holds the app's process-wide services, builds them once and exposes them as lateinit properties.
 * init must run before any property is read, or Kotlin throws
 * UninitializedPropertyAccessException. It creates the event bus, the startup contract service,
 * the error service backed by a Firebase message factory, the permission service and the Room chat
 * database. It then moves older chat data into that database and attaches a marketing handler to
 * the bus. clear only tears down the message factory, so it must follow init.
 */
package com.cydavia.buxi.user.refactor.application

import android.app.Activity
import android.app.Application
import androidx.room.Room
import com.cydavia.buxi.user.domain.event.EventBus
import com.cydavia.buxi.user.domain.event.RxEventBus
import com.cydavia.buxi.user.domain.marketing.MarketingEventHandler
import com.cydavia.buxi.user.domain.marketing.MarketingEventSender
import com.cydavia.buxi.user.refactor.application.service.PermissionService
import com.cydavia.buxi.user.refactor.application.service.StartupContractService
import com.cydavia.buxi.user.refactor.infrastruecture.FirebaseAppTracker
import com.cydavia.buxi.user.refactor.infrastruecture.FirebaseErrorMessageFactory
import com.cydavia.buxi.user.refactor.infrastruecture.SingularMarketingEventSender
import com.cydavia.buxi.user.refactor.infrastruecture.StartupContractHolder
import com.cydavia.buxi.user.refactor.infrastruecture.chat.ChatDatabase
import com.cydavia.buxi.user.refactor.infrastruecture.chat.SQLBrite2RoomMigration

object AppRegistry {
    private lateinit var errorMessageRepository: FirebaseErrorMessageFactory
    /**
     * Built with the object itself, so it exists before init, and the single
     * StartupContractService created by init wraps this one holder.
     */
    private val startupContractHolder: StartupContractHolder = StartupContractHolder()


    lateinit var startupContractService: StartupContractService
    lateinit var eventBus: EventBus
    lateinit var errorService: ErrorService
    lateinit var permissionService: PermissionService
    lateinit var chatDatabase: ChatDatabase


    fun init(app: Application) {

        eventBus = RxEventBus()
        startupContractService = StartupContractService(startupContractHolder)

        errorMessageRepository = FirebaseErrorMessageFactory()
        // The factory is initialized before ErrorService receives it, so the service never sees an
        // uninitialized factory.
        errorMessageRepository.initialize()
        errorService = ErrorService(errorMessageRepository)
        permissionService = PermissionService()

        // allowMainThreadQueries lets chat queries run on the UI thread without Room rejecting
        // them.
        chatDatabase = Room.databaseBuilder(app, ChatDatabase::class.java, "chatitems")
                .allowMainThreadQueries()
                .build()

        // Runs only after the database is built, because the migration writes into that instance.
        SQLBrite2RoomMigration().migrate(app, chatDatabase)

        // The handler subscribes itself to the event bus
        val marketingEventSender: MarketingEventSender = SingularMarketingEventSender()
        MarketingEventHandler(eventBus, marketingEventSender)
    }

    fun clear() {
        // Throws if init never ran, because errorMessageRepository is lateinit.
        errorMessageRepository.destroy()
    }

    /**
     * Returns a new Firebase-backed tracker on every call; nothing is cached.
     */
    fun createAppTacker(activity: Activity): AppTracker {
        return FirebaseAppTracker(activity)
    }
}
