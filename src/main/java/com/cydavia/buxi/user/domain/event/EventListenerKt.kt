package com.cydavia.buxi.user.domain.event
