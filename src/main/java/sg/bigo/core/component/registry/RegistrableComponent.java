package sg.bigo.core.component.registry;

/**
 * Marker of the interfaces under which a component is kept in a ComponentRegistry and found again
 * through a ComponentFinder.
 */
public interface RegistrableComponent {
}
