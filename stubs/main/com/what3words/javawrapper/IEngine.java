// Replacement of the what3words Java wrapper's IEngine (the wrapper is not served).
package com.what3words.javawrapper;

import java.util.List;
import java.util.Set;

public interface IEngine {
    Optional<Coordinates> convertToCoordinates(String words);

    Optional<String> convertTo3WA(Coordinates coordinates, String language);

    List<Suggestion> search(String text, String language, Optional<Coordinates> focus, SearchInputType type);

    Set<String> availableLanguages();
}
