/*
 * Marker event with no fields of its own, a bare subtype of BaseEvent.
 */
package com.dortevo.sdk.model.event;

import com.dortevo.sdk.EventBusBean.BaseEvent;

public class HideLoadingEvent extends BaseEvent {
}
