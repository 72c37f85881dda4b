/*
 * JSON-stored sets of installed POMs and of POMs waiting for uninstall or reinstall.
 */
package cz.lantemex.otherkosmos.mod;

import java.util.Set;

import org.jspecify.annotations.NullMarked;

@NullMarked
public record ModData(Set<ProjectPom> installed, Set<ProjectPom> uninstalled, Set<ProjectPom> reinstalled) {
}
