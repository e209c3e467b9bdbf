/*
 * Creates a new LifecycleRegistry owned by the markup service on each call; service must be set
 * before invoking.
 */
package com.android.systemui.screenrecord.markup;

import androidx.lifecycle.LifecycleRegistry;

import kotlin.jvm.functions.Function0;

public final class LifecycleRegistryFactory implements Function0 {
    public MarkupService service;

    @Override
    public final Object invoke() {
        return new LifecycleRegistry(this.service);
    }
}
