package com.cydavia.buxi.user.support.paymentwall;

/**
 * Interface for API objects that carry a card
 */	
interface ApiObjectInterface
{
	/**
	 * Returns Card object set in child class
	 * @return Card object
	 */
	Card getCard();
}
