package com.branoro.annto.service;

import com.rooyeetone.unicorn.storage.interfaces.RyConfiguration;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

public final class MapService$$InjectAdapter extends Binding<MapService> implements Provider<MapService>, MembersInjector<MapService> {
  private Binding<RyConfiguration> configuration;
  private Binding<EventBus> eventBus;

  public MapService$$InjectAdapter() {
    // The false flag makes this binding unscoped, so each get() builds a new instance.
    super("com.branoro.annto.service.MapService", "members/com.branoro.annto.service.MapService", false, MapService.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // The keys are fully qualified class names and must match the keys the provider modules bind.
    configuration = (Binding<RyConfiguration>) linker.requestBinding("com.rooyeetone.unicorn.storage.interfaces.RyConfiguration", MapService.class, getClass().getClassLoader());
    eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", MapService.class, getClass().getClassLoader());
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(configuration);
    injectMembersBindings.add(eventBus);
  }

  /**
   * Returns the fully provisioned instance satisfying this binding.
   */
  @Override
  public MapService get() {
    // This builds a plain MapService, not MapService_, so the @App and @Bean fields stay unset
    // here.
    MapService result = new MapService();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying its' dependencies.
   */
  @Override
  public void injectMembers(MapService object) {
    object.configuration = configuration.get();
    object.eventBus = eventBus.get();
  }

}
