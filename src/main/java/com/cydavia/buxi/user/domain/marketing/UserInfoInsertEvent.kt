/*
 * Event with no data; only its type carries meaning when it is raised.
 */
package com.cydavia.buxi.user.domain.marketing

class UserInfoInsertEvent
