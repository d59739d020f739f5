package sg.bigo.core.component.marker;

/** 组件容器 */
public interface ComponentHost {
}
