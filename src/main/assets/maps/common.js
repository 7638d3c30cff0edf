/*
 * Shared logic of the map pages. The page defines MAP = {folder, size[, type, root]} and loads
 * ../leaflet/leaflet.js and its markers.js (MARKERS: layer name -> [x, y, x, y, ...] in metres)
 * before this file. Type and root come from the query (?type=sat|topo&root=<files dir>) unless
 * the page fixes them (the legacy pages).
 *
 * Map units: L.CRS.Simple scaled so the whole map is one 256 px tile at zoom 0 (2^z by 2^z tiles
 * at zoom z); one unit = 64 m; the map spans lat -size/64..0, lng 0..size/64.
 * A game position "x y" (x from the west, y from the south) is [(y - size)/64, x/64].
 * The app calls: map.zoomIn/zoomOut/setZoom/panTo, startRuler, stopRuler, clearRuler,
 * enableCoords(bool), redrawCanvasLayers(), sharePositionGet() and sets the layerX globals;
 * the page answers through window.Android (mToolRecieveDistance, mToolRecieveSpeedRun,
 * mToolRecieveSpeedSprint, sharePositionGet).
 */
var LAYERS = ['AnimalsBears', 'AnimalsBoars', 'AnimalsWolves', 'CoastBoatHouses', 'CoastBoats',
    'CoastShipwreck', 'ContaminatedZonesDynamic', 'ContaminatedZonesStatic', 'CrashSitesHelicopters',
    'CrashSitesPoliceCars', 'CrashSitesTrains', 'IndustrialConstructionSites', 'IndustrialGarages',
    'IndustrialGasStations', 'LandmarksCastles', 'LandmarksChurches', 'LandmarksDams',
    'LandmarksLighthouses', 'LandmarksRadioTowers', 'LandmarksWaterTowers', 'MedicalCenters',
    'MedicalDrops', 'MedicalHospitals', 'MilitaryATCTowers', 'MilitaryBarracks', 'MilitaryBunkers',
    'MilitaryFireStations', 'MilitaryGuardHouses', 'MilitaryPoliceStations', 'MilitaryPrisons',
    'MilitaryTowers', 'MilitaryVarious', 'MiscPlanks', 'MiscPlayerSpawns', 'RuralCamps',
    'RuralDeerStands', 'RuralFarms', 'RuralFeedShacks', 'UrbanOffices', 'UrbanPianoHouses', 'UrbanPubs',
    'UrbanSchools', 'UrbanSupermarkets', 'VehiclesAda4x4', 'VehiclesCars', 'VehiclesGunter2',
    'VehiclesM1025', 'VehiclesM3S', 'VehiclesOlga24', 'VehiclesSarka120', 'VehiclesTrucks',
    'WaterPonds', 'WaterPumps'];
// The layerX globals: false until the app sets them and calls redrawCanvasLayers().
LAYERS.forEach(function (n) { window['layer' + n] = false; });

var COLOURS = {Animals: '#8d6e63', Coast: '#0288d1', Contaminated: '#d50000', Crash: '#ff6f00',
    Industrial: '#9e9e9e', Landmarks: '#7b1fa2', Medical: '#e91e63', Military: '#33691e',
    Misc: '#fbc02d', Rural: '#aed581', Urban: '#ffffff', Vehicles: '#00bcd4', Water: '#2196f3'};
var RUN_SPEED = 4.5, SPRINT_SPEED = 6.5; // metres per second

// The app passes the root as a plain path ('+' stays '+'), so no URLSearchParams here.
function param(name) {
    var m = new RegExp('[?&]' + name + '=([^&]*)').exec(location.search);
    return m ? decodeURIComponent(m[1]) : null;
}
var S = MAP.size, U = S / 64;
var root = MAP.root || param('root') || '';
if (root.indexOf('://') < 0) root = 'file://' + root;
var bounds = L.latLngBounds([-U, 0], [0, U]);

// No zoom animation: the app pans 250 ms after map.setZoom(4), and a pan that meets the end of
// an animated zoom is lost.
var map = L.map('map', {crs: L.extend({}, L.CRS.Simple, {transformation: new L.Transformation(256 / U, 0, -256 / U, 0)}), minZoom: 0, maxZoom: 5, zoomControl: false, zoomAnimation: false,
    attributionControl: false, preferCanvas: true, maxBounds: bounds.pad(0.25)});
L.tileLayer(root + '/maps/' + MAP.folder + '/' + (MAP.type || param('type') || 'sat') + '/{z}/{x}/{y}.png',
    {maxNativeZoom: 2, maxZoom: 5, bounds: bounds, noWrap: true}).addTo(map);
map.fitBounds(bounds);

function toLatLng(x, y) { return L.latLng((y - S) / 64, x / 64); }
function toGame(ll) { return Math.round(ll.lng * 64) + ' ' + Math.round(ll.lat * 64 + S); }
function bridge(name) {
    var args = [].slice.call(arguments, 1).map(String);
    if (window.Android && Android[name]) Android[name].apply(Android, args);
}

/* Position: none until the map has been moved after loading. */
var position = null;
map.on('moveend', function () { position = toGame(map.getCenter()); });
function sharePositionGet() { bridge('sharePositionGet', position === null ? 'null' : position); }

/* Coordinates of the map centre (under the app's crosshair). */
var coords = L.control({position: 'bottomleft'});
coords.onAdd = function () {
    var div = L.DomUtil.create('div', 'coords');
    div.style.cssText = 'background:rgba(0,0,0,.6);color:#fff;font:13px monospace;padding:2px 6px';
    return div;
};
function showCoords() { if (coords._map) coords.getContainer().textContent = toGame(map.getCenter()); }
map.on('move', showCoords);
function enableCoords(on) {
    if (on && !coords._map) coords.addTo(map);
    if (!on && coords._map) coords.remove();
    showCoords();
}

/* Ruler: taps add points; the length in metres and the run/sprint times go to the app. */
var ruler = null, rulerOn = false;
function startRuler() { rulerOn = true; }
function stopRuler() { rulerOn = false; }
function clearRuler() {
    if (ruler) ruler.group.remove();
    ruler = null;
}
function sendTime(name, seconds) {
    var minutes = Math.round(seconds / 60);
    bridge(name, Math.floor(minutes / 60), minutes % 60);
}
map.on('click', function (e) {
    if (!rulerOn) return;
    if (!ruler) {
        ruler = {line: L.polyline([], {color: '#ffeb3b', weight: 3}), group: L.layerGroup().addTo(map)};
        ruler.group.addLayer(ruler.line);
    }
    ruler.line.addLatLng(e.latlng);
    ruler.group.addLayer(L.circleMarker(e.latlng, {radius: 4, color: '#ffeb3b', fillOpacity: 1}));
    var p = ruler.line.getLatLngs(), metres = 0;
    for (var i = 1; i < p.length; i++) metres += map.distance(p[i - 1], p[i]) * 64;
    bridge('mToolRecieveDistance', Math.round(metres));
    sendTime('mToolRecieveSpeedRun', metres / RUN_SPEED);
    sendTime('mToolRecieveSpeedSprint', metres / SPRINT_SPEED);
});

/* Marker layers: shown for each layerX global that is true, from this map's MARKERS. */
var groups = {};
function makeGroup(name) {
    var colour = COLOURS[name.match(/^[A-Z][a-z]+/)[0]], xy = MARKERS[name], group = L.layerGroup();
    var title = name.replace(/([a-z])([A-Z0-9])/g, '$1 $2');
    for (var i = 0; i + 1 < xy.length; i += 2) {
        var ll = toLatLng(xy[i], xy[i + 1]), style = {color: '#000', weight: 1, fillColor: colour, fillOpacity: 0.9};
        (/^Contaminated/.test(name) ? L.circle(ll, L.extend(style, {radius: 300 / 64, fillOpacity: 0.35}))
            : L.circleMarker(ll, L.extend(style, {radius: 6}))).bindTooltip(title).addTo(group);
    }
    return group;
}
function redrawCanvasLayers() {
    LAYERS.forEach(function (name) {
        var on = window['layer' + name] && MARKERS[name];
        if (on && !groups[name]) groups[name] = makeGroup(name);
        if (groups[name]) {
            if (on) groups[name].addTo(map); else groups[name].remove();
        }
    });
}
