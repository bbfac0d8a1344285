package com.sytaza.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stands in for Google Places' nearby search: the places of the data file within radius metres of
 * location whose types meet the asked ones, nearest first, at most 20 (one page, as Google sends).
 */
class Places {

	private final JsonArray arrayPlaces;

	Places(Path file) throws IOException {
		arrayPlaces = new Gson().fromJson(new String(Files.readAllBytes(file), StandardCharsets.UTF_8), JsonArray.class);
	}

	JsonObject search(Map<String, String> params) {
		JsonObject answer = new JsonObject();
		JsonArray results = new JsonArray();
		answer.add("results", results);
		final double lat, lng, radius;
		try {
			String[] location = params.get("location").split(",");
			lat = Double.parseDouble(location[0].trim());
			lng = Double.parseDouble(location[1].trim());
			radius = Double.parseDouble(params.get("radius"));
		} catch (RuntimeException e) {
			// Google answers a bad location or radius with status INVALID_REQUEST; here the
			// results are just empty, with no status.
			return answer;
		}
		String types = params.get("types");
		List<String> asked = types == null || types.isEmpty() ? null : Arrays.asList(types.split("\\|"));
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : arrayPlaces) {
			JsonObject place = e.getAsJsonObject();
			List<String> own = new ArrayList<String>();
			for (JsonElement t : place.getAsJsonArray("types")) {
				own.add(t.getAsString());
			}
			if (distance(lat, lng, place) <= radius && (asked == null || !Collections.disjoint(asked, own))) {
				found.add(place);
			}
		}
		// Google ranks nearby results by prominence unless rankby=distance is asked; this always
		// sorts by distance.
		Collections.sort(found, (a, b) -> Double.compare(distance(lat, lng, a), distance(lat, lng, b)));
		// No next_page_token is sent when more places match, unlike Google.
		for (JsonObject place : found.subList(0, Math.min(20, found.size()))) {
			JsonObject location = new JsonObject();
			location.add("lat", place.get("lat"));
			location.add("lng", place.get("lng"));
			JsonObject geometry = new JsonObject();
			geometry.add("location", location);
			JsonObject result = new JsonObject();
			result.add("id", place.get("id"));
			result.add("name", place.get("name"));
			result.add("vicinity", place.get("vicinity"));
			result.add("types", place.get("types"));
			result.add("geometry", geometry);
			results.add(result);
		}
		return answer;
	}

	/** Metres between lat,lng and the place (haversine). */
	private static double distance(double lat, double lng, JsonObject place) {
		double dLat = Math.toRadians(place.get("lat").getAsDouble() - lat);
		double dLng = Math.toRadians(place.get("lng").getAsDouble() - lng);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(place.get("lat").getAsDouble())) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
