package com.branoro.annto.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.branoro.annto.AppTestSupport;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ApplicationStartTest extends AppTestSupport {

    /** the manifest's application builds its clients and graph; the service is injected from it. */
    @Test
    public void applicationBuildsClientsAndInjectsTheService() {
        assertNotNull(app.getRestClient());
        assertNotNull(app.getAnntoRestClient());
        MapService_ service = Robolectric.buildService(MapService_.class).create().get();
        assertSame(EventBus.getDefault(), service.eventBus);
        assertNotNull(service.configuration);
        assertSame(app, service.application);
    }
}
