-- Item database of the app (asset src/main/assets/dzcsadb; rebuild with build-dzcsadb.sh).
-- Invented sample data. Every column is TEXT NOT NULL ('' for none); flags are Yes / No.
-- _id: db_ + category (amm att clo equ fad med veh wea wil) + '_' + sub-category + '_' + item.
-- Id lists (Repair, Power, MagazineIds, WeaponIds, AmmoIds, AttachmentIds, VehiclePartsIds) are
-- pasted into _id IN ('<value>), so they are stored as a','b' (closing quote, no opening quote).
PRAGMA page_size = 1024;
PRAGMA user_version = 1;
BEGIN;
CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE Ammunition (_id TEXT NOT NULL, Name TEXT NOT NULL, Weight TEXT NOT NULL, Rounds TEXT NOT NULL, InitVelocity TEXT NOT NULL, OptVelocity TEXT NOT NULL, AirFriction TEXT NOT NULL, DeflectAngle TEXT NOT NULL, Health TEXT NOT NULL, Blood TEXT NOT NULL, Shock TEXT NOT NULL, Locations TEXT NOT NULL, Size TEXT NOT NULL, Rarity TEXT NOT NULL, Variants TEXT NOT NULL, ClassName TEXT NOT NULL, Description TEXT NOT NULL, Repair TEXT NOT NULL, MagazineIds TEXT NOT NULL, WeaponIds TEXT NOT NULL, Map TEXT NOT NULL, Craft TEXT NOT NULL);
INSERT INTO Ammunition VALUES
('db_amm_cartridges_9x19','9x19 Round','10 g','25','380 m/s','360 m/s','-0.002','30','20','40','25','Police, Town, Military','1x1','Common','','Round_9x19','A common pistol round.','','db_amm_magazines_pistol15''','db_wea_handguns_service9'',''db_wea_handguns_compact9''','Yes','No'),
('db_amm_cartridges_762x39','7.62x39 Round','16 g','20','715 m/s','690 m/s','-0.001','25','45','70','60','Military, Hunting','1x1','Uncommon','','Round_762x39','An intermediate rifle round.','','db_amm_magazines_rifle30''','db_wea_rifles_assault762'',''db_wea_rifles_hunting''','Yes','No'),
('db_amm_cartridges_12ga','12 Gauge Shell','35 g','10','400 m/s','350 m/s','-0.004','40','60','90','80','Farm, Hunting, Police','1x1','Common','Slug, Buckshot','Round_12ga','A shotgun shell.','','','db_wea_shotguns_pump12'',''db_wea_shotguns_double12''','No','No'),
('db_amm_magazines_pistol15','15 Round Pistol Magazine','120 g','15','','','','','','','','Police, Military','1x2','Common','','Mag_Pistol_15Rnd','A double stack pistol magazine.','','','db_wea_handguns_service9'',''db_wea_handguns_compact9''','Yes','No'),
('db_amm_magazines_rifle30','30 Round Rifle Magazine','310 g','30','','','','','','','','Military','1x3','Rare','Steel, Polymer','Mag_Rifle_30Rnd','A curved steel rifle magazine.','db_equ_tools_ductape''','','db_wea_rifles_assault762''','Yes','No'),
('db_amm_boxes_9x19','9x19 Ammo Box','250 g','25','','','','','','','','Police, Town','1x2','Common','','AmmoBox_9x19','A cardboard box of pistol rounds.','','','','No','No'),
('db_amm_boxes_12ga','12 Gauge Shell Box','400 g','10','','','','','','','','Farm, Hunting','2x2','Common','','AmmoBox_12ga','A box of shotgun shells.','','','db_wea_shotguns_pump12''','No','No');

CREATE TABLE Attachments (_id TEXT NOT NULL, Name TEXT NOT NULL, Weight TEXT NOT NULL, Magnification TEXT NOT NULL, Zeroing TEXT NOT NULL, SightView TEXT NOT NULL, Rarity TEXT NOT NULL, Locations TEXT NOT NULL, Variants TEXT NOT NULL, Size TEXT NOT NULL, ClassName TEXT NOT NULL, Description TEXT NOT NULL, Repair TEXT NOT NULL, Power TEXT NOT NULL, WeaponIds TEXT NOT NULL, Map TEXT NOT NULL, Craft TEXT NOT NULL);
INSERT INTO Attachments VALUES
('db_att_optics_huntingscope','Hunting Scope','450 g','4x','100-600 m','Yes','Uncommon','Hunting, Farm','','3x1','Optic_Hunting','A fixed power scope for hunting rifles.','db_equ_tools_cleaningkit''','','db_wea_rifles_hunting''','Yes','No'),
('db_att_optics_reddot','Red Dot Sight','200 g','1x','100 m','Yes','Rare','Military','Black, Olive','2x1','Optic_RedDot','A battery powered reflex sight.','','db_equ_electronics_battery9v''','db_wea_rifles_assault762'',''db_wea_handguns_service9''','Yes','No'),
('db_att_muzzles_suppressor','Rifle Suppressor','600 g','','','No','Very rare','Military','','2x1','Suppressor_Rifle','Lowers the report of a rifle.','db_equ_tools_ductape''','','db_wea_rifles_assault762''','Yes','No'),
('db_att_muzzles_improvisedsuppressor','Improvised Suppressor','150 g','','','No','Crafted','','','1x2','Suppressor_Improvised','A bottle taped to a pistol barrel.','','','db_wea_handguns_service9'',''db_wea_handguns_compact9''','No','Yes'),
('db_att_lights_raillight','Rail Flashlight','180 g','','','No','Uncommon','Police, Military','','1x1','Light_Rail','A light for weapon rails.','','db_equ_electronics_battery9v''','db_wea_rifles_assault762'',''db_wea_shotguns_pump12''','Yes','No'),
('db_att_lights_pistollight','Pistol Light','120 g','','','No','Uncommon','Police','','1x1','Light_Pistol','A small light for handguns.','','db_equ_electronics_battery9v''','db_wea_handguns_service9''','No','No');

CREATE TABLE Clothing (_id TEXT NOT NULL, Name TEXT NOT NULL, Weight TEXT NOT NULL, Capacity TEXT NOT NULL, Size TEXT NOT NULL, Absorbency TEXT NOT NULL, Insulation TEXT NOT NULL, Rarity TEXT NOT NULL, Locations TEXT NOT NULL, Variants TEXT NOT NULL, ClassName TEXT NOT NULL, Description TEXT NOT NULL, Projectile TEXT NOT NULL, Melee TEXT NOT NULL, Infected TEXT NOT NULL, Repair TEXT NOT NULL, Map TEXT NOT NULL, Craft TEXT NOT NULL);
INSERT INTO Clothing VALUES
('db_clo_headgear_woolhat','Wool Hat','100 g','','2x2','0.8','0.6','Common','Town, Village','Grey, Red, Blue','Hat_Wool','A warm knitted hat.','','','','db_equ_tools_sewingkit''','Yes','No'),
('db_clo_headgear_combathelmet','Combat Helmet','1200 g','','3x3','0.0','0.2','Rare','Military','Olive, Tan','Helmet_Combat','A hard shell helmet.','90%<br><br>85%<br><br>80%','80%<br><br>75%<br><br>70%','95%<br><br>90%<br><br>90%','db_equ_tools_ductape''','Yes','No'),
('db_clo_tops_fieldjacket','Field Jacket','1500 g','12','3x3','0.4','0.7','Uncommon','Military, Hunting','Olive, Woodland','Jacket_Field','A jacket with many pockets.','10%<br><br>15%<br><br>5%','25%<br><br>20%<br><br>15%','30%<br><br>25%<br><br>20%','db_equ_tools_sewingkit'',''db_equ_tools_ductape''','Yes','Yes'),
('db_clo_tops_rainjacket','Rain Jacket','600 g','6','3x3','0.0','0.3','Common','Town, Coast','Yellow, Green','Jacket_Rain','Keeps the rain out.','','','','','No','No'),
('db_clo_backpacks_courierbag','Courier Bag','400 g','16','4x4','0.5','0.0','Crafted','','','Bag_Courier','A simple bag made from a sack and rope.','','','','db_equ_tools_sewingkit''','No','Yes'),
('db_clo_backpacks_hikingpack','Hiking Backpack','1400 g','30','5x5','0.3','0.1','Uncommon','Village, Hunting','Orange, Blue','Bag_Hiking','A large frame backpack.','','','','db_equ_tools_sewingkit''','Yes','No');

CREATE TABLE Equipment (_id TEXT NOT NULL, Name TEXT NOT NULL, Weight TEXT NOT NULL, StackSize TEXT NOT NULL, Size TEXT NOT NULL, Rarity TEXT NOT NULL, Locations TEXT NOT NULL, Variants TEXT NOT NULL, Absorbency TEXT NOT NULL, Capacity TEXT NOT NULL, ClassName TEXT NOT NULL, Description TEXT NOT NULL, Repair TEXT NOT NULL, Power TEXT NOT NULL, Map TEXT NOT NULL, Craft TEXT NOT NULL);
INSERT INTO Equipment VALUES
('db_equ_tools_ductape','Duct Tape','150 g','1','1x1','Common','Industrial, Town','','0.0','','Tape_Duct','Fixes almost anything.','','','Yes','Yes'),
('db_equ_tools_sewingkit','Sewing Kit','200 g','1','1x1','Common','Town, Village','','0.0','','Kit_Sewing','Repairs clothing.','','','Yes','No'),
('db_equ_tools_cleaningkit','Weapon Cleaning Kit','300 g','1','2x1','Uncommon','Police, Military, Hunting','','0.0','','Kit_WeaponCleaning','Repairs weapons and optics.','','','Yes','No'),
('db_equ_containers_ammocrate','Ammo Crate','2500 g','1','5x3','Rare','Military','','0.0','30 slots','Crate_Ammo','A wooden crate for storage.','db_equ_tools_ductape''','','Yes','No'),
('db_equ_containers_protectorcase','Small Protector Case','800 g','1','3x3','Uncommon','Police, Military','Black, Orange','0.0','16 slots','Case_Protector','A hard plastic case.','','','No','No'),
('db_equ_electronics_battery9v','9V Battery','50 g','1','1x1','Common','Town, Industrial','','0.0','','Battery_9V','Powers small devices.','','','Yes','No'),
('db_equ_electronics_fieldradio','Field Radio','700 g','1','2x2','Rare','Military, Police','','0.0','','Radio_Field','A two-way radio.','db_equ_tools_ductape''','db_equ_electronics_battery9v''','Yes','No'),
('db_equ_vehicleparts_sparkplug','Spark Plug','60 g','1','1x1','Uncommon','Industrial','','0.0','','Part_SparkPlug','Needed to start an engine.','','','Yes','No'),
('db_equ_vehicleparts_carbattery','Car Battery','12000 g','1','3x2','Uncommon','Industrial, Village','','0.0','','Part_CarBattery','Starts vehicles and powers large devices.','','','Yes','No'),
('db_equ_vehicleparts_wheel','Road Wheel','9000 g','1','5x5','Common','Industrial, Farm','','0.0','','Part_Wheel','A spare car wheel.','db_equ_tools_ductape''','','No','No'),
('db_equ_camping_tent','Medium Tent','9500 g','1','6x4','Uncommon','Hunting, Village','Green, Blue','0.5','100 slots','Tent_Medium','A tent for two.','db_equ_tools_sewingkit'',''db_equ_tools_ductape''','','Yes','No'),
('db_equ_camping_rope','Rope','500 g','1','2x2','Common','Farm, Coast','','0.6','','Rope','A coil of rope.','','','Yes','Yes');

CREATE TABLE FoodAndDrink (_id TEXT NOT NULL, Name TEXT NOT NULL, Weight TEXT NOT NULL, MaxQuantity TEXT NOT NULL, Size TEXT NOT NULL, Absorbency TEXT NOT NULL, Rarity TEXT NOT NULL, Locations TEXT NOT NULL, Variants TEXT NOT NULL, ClassName TEXT NOT NULL, Description TEXT NOT NULL, Energy TEXT NOT NULL, Water TEXT NOT NULL, Stomach TEXT NOT NULL, Map TEXT NOT NULL, Craft TEXT NOT NULL);
INSERT INTO FoodAndDrink VALUES
('db_fad_drinks_waterbottle','Water Bottle','1000 g','1000 ml','1x2','0.0','Common','Town, Village, School','','Bottle_Water','A plastic bottle of water.','0<br><br>0<br><br>0<br><br>0<br><br>0<br><br>0','1000<br><br>1000<br><br>900<br><br>1000<br><br>0<br><br>500','1000<br><br>1000<br><br>900<br><br>1000<br><br>0<br><br>500','Yes','Yes'),
('db_fad_meat_venison','Deer Steak','300 g','100%','1x1','0.0','Crafted','','Raw, Cooked','Steak_Deer','Cut from a deer.','600<br><br>300<br><br>900<br><br>850<br><br>700<br><br>200','50<br><br>25<br><br>20<br><br>80<br><br>0<br><br>0','300<br><br>300<br><br>300<br><br>300<br><br>150<br><br>300','No','Yes'),
('db_fad_canned_beans','Canned Beans','450 g','1','1x2','0.0','Common','Town, Village, Farm','','Can_Beans','Needs a can opener.','650<br><br>325<br><br>700<br><br>680<br><br>600<br><br>150','60<br><br>30<br><br>40<br><br>90<br><br>0<br><br>0','400<br><br>400<br><br>400<br><br>400<br><br>200<br><br>400','Yes','No');

CREATE TABLE Medical (_id TEXT NOT NULL, Name TEXT NOT NULL, Weight TEXT NOT NULL, StackSize TEXT NOT NULL, Size TEXT NOT NULL, Rarity TEXT NOT NULL, Locations TEXT NOT NULL, Variants TEXT NOT NULL, Absorbency TEXT NOT NULL, ClassName TEXT NOT NULL, Description TEXT NOT NULL, Notes TEXT NOT NULL, Repair TEXT NOT NULL, Power TEXT NOT NULL, Map TEXT NOT NULL, Craft TEXT NOT NULL);
INSERT INTO Medical VALUES
('db_med_bandages_rag','Rags','50 g','6','1x1','Crafted','','','0.8','Rags','Torn cloth strips.','Stops bleeding; disinfect first.','','','No','Yes'),
('db_med_bandages_bandage','Bandage','60 g','4','1x1','Uncommon','Medic, Town','','0.5','Bandage','A sterile bandage.','','','','Yes','No'),
('db_med_tools_defibrillator','Defibrillator','2000 g','1','3x2','Rare','Medic, Firefighter','','0.0','Defibrillator','Restarts a stopped heart.','Needs a charged battery.','db_equ_tools_ductape''','db_equ_electronics_battery9v''','Yes','No');

CREATE TABLE Vehicles (_id TEXT NOT NULL, Name TEXT NOT NULL, Fuel TEXT NOT NULL, Speed TEXT NOT NULL, Seats TEXT NOT NULL, Capacity TEXT NOT NULL, Rarity TEXT NOT NULL, Locations TEXT NOT NULL, Variants TEXT NOT NULL, ClassName TEXT NOT NULL, Notes TEXT NOT NULL, VehiclePartsIds TEXT NOT NULL);
INSERT INTO Vehicles VALUES
('db_veh_cars_ada4x4','Compact 4x4','38 l','120 km/h','4','150 slots','Rare','Village, Farm','Green, Blue, Red','Car_Compact4x4','Good off road.','db_equ_vehicleparts_sparkplug'',''db_equ_vehicleparts_carbattery'',''db_equ_vehicleparts_wheel'''),
('db_veh_cars_gunter2','Hatchback','40 l','140 km/h','4','200 slots','Uncommon','Town','Red, White','Car_Hatchback','','db_equ_vehicleparts_sparkplug'',''db_equ_vehicleparts_carbattery'''),
('db_veh_cars_olga24','Sedan','60 l','150 km/h','4','250 slots','Uncommon','Town, Village','Black, Grey','Car_Sedan','Roomy and slow.','db_equ_vehicleparts_carbattery'',''db_equ_vehicleparts_wheel'''),
('db_veh_cars_sarka120','Small Sedan','30 l','110 km/h','4','150 slots','Common','Village','White, Yellow','Car_SmallSedan','','db_equ_vehicleparts_sparkplug'''),
('db_veh_trucks_m3scovered','Covered Truck','120 l','90 km/h','3','500 slots','Rare','Industrial, Military','Olive','Truck_Covered','Needs two batteries.','db_equ_vehicleparts_carbattery'',''db_equ_vehicleparts_wheel'''),
('db_veh_trucks_m1025','Utility Truck','95 l','105 km/h','4','300 slots','Very rare','Military','Tan','Truck_Utility','','');

CREATE TABLE Weapons (_id TEXT NOT NULL, Name TEXT NOT NULL, Weight TEXT NOT NULL, Rarity TEXT NOT NULL, Locations TEXT NOT NULL, Variants TEXT NOT NULL, Size TEXT NOT NULL, Absorbency TEXT NOT NULL, Rounds TEXT NOT NULL, FireModes TEXT NOT NULL, MeleeRange TEXT NOT NULL, ClassName TEXT NOT NULL, Description TEXT NOT NULL, Repair TEXT NOT NULL, AmmoIds TEXT NOT NULL, AttachmentIds TEXT NOT NULL, SndNor TEXT NOT NULL, SndSil TEXT NOT NULL, Map TEXT NOT NULL, Craft TEXT NOT NULL);
INSERT INTO Weapons VALUES
('db_wea_handguns_service9','Service Pistol','900 g','Uncommon','Police, Military','Black, Tan','3x2','0.0','15','Semi','','Pistol_Service9','A full size 9x19 pistol.','db_equ_tools_cleaningkit''','db_amm_cartridges_9x19'',''db_amm_magazines_pistol15'',''db_amm_boxes_9x19''','db_att_lights_pistollight'',''db_att_muzzles_improvisedsuppressor'',''db_att_optics_reddot''','Yes','Yes','Yes','No'),
('db_wea_handguns_compact9','Compact Pistol','700 g','Common','Police, Town','','2x2','0.0','15','Semi','','Pistol_Compact9','A small 9x19 pistol.','db_equ_tools_cleaningkit''','db_amm_cartridges_9x19'',''db_amm_magazines_pistol15''','db_att_muzzles_improvisedsuppressor''','Yes','No','No','No'),
('db_wea_rifles_hunting','Hunting Rifle','3500 g','Uncommon','Hunting, Farm','Wood, Black','6x2','0.2','5','Bolt','','Rifle_Hunting','A bolt action rifle.','db_equ_tools_cleaningkit''','db_amm_cartridges_762x39''','db_att_optics_huntingscope''','Yes','No','Yes','No'),
('db_wea_rifles_assault762','Assault Rifle','3800 g','Rare','Military','Black, Olive','7x3','0.0','30','Semi, Auto','','Rifle_Assault762','A select fire rifle.','db_equ_tools_cleaningkit'',''db_equ_tools_ductape''','db_amm_cartridges_762x39'',''db_amm_magazines_rifle30''','db_att_optics_reddot'',''db_att_muzzles_suppressor'',''db_att_lights_raillight''','Yes','Yes','Yes','No'),
('db_wea_shotguns_pump12','Pump Shotgun','3200 g','Uncommon','Police, Farm','Black','6x2','0.0','6','Pump','','Shotgun_Pump12','A pump action shotgun.','db_equ_tools_cleaningkit''','db_amm_cartridges_12ga'',''db_amm_boxes_12ga''','db_att_lights_raillight''','Yes','No','Yes','No'),
('db_wea_shotguns_double12','Double Shotgun','3000 g','Common','Farm, Village','Wood','6x2','0.0','2','Single, Double','','Shotgun_Double12','A break action shotgun.','','db_amm_cartridges_12ga''','','Yes','No','No','No'),
('db_wea_melee_huntingknife','Hunting Knife','250 g','Common','Hunting, Village','','1x2','0.0','','','1.2 m','Knife_Hunting','Cuts, skins and carves.','db_equ_tools_ductape''','','','No','No','Yes','Yes'),
('db_wea_melee_fireaxe','Fire Axe','2500 g','Uncommon','Firefighter, Farm','Red','2x5','0.0','','','2.0 m','Axe_Fire','A heavy axe.','','','','No','No','Yes','No'),
('db_wea_explosives_fraggrenade','Frag Grenade','400 g','Rare','Military','','1x2','0.0','','','','Grenade_Frag','Explodes after a short delay.','','','','No','No','Yes','No'),
('db_wea_explosives_flashbang','Flashbang','300 g','Uncommon','Police, Military','','1x2','0.0','','','','Grenade_Flash','Blinds and deafens.','','','','No','No','No','No');

CREATE TABLE Wildlife (_id TEXT NOT NULL, Name TEXT NOT NULL, Drops TEXT NOT NULL, Rarity TEXT NOT NULL, Locations TEXT NOT NULL, ClassName TEXT NOT NULL, Description TEXT NOT NULL, Map TEXT NOT NULL, Craft TEXT NOT NULL);
INSERT INTO Wildlife VALUES
('db_wil_predator_brownbear','Brown Bear','Meat, Pelt, Fat','Rare','Hunting','Animal_BrownBear','Large and dangerous.','Yes','No'),
('db_wil_predator_wolf','Wolf','Meat, Pelt','Uncommon','Hunting, Farm','Animal_Wolf','Hunts in packs.','Yes','No'),
('db_wil_prey_deer','Deer','Meat, Pelt, Bones','Common','Hunting, Farm','Animal_Deer','Runs when it sees you.','No','Yes'),
('db_wil_prey_boar','Wild Boar','Meat, Pelt','Common','Farm, Village','Animal_Boar','Charges when cornered.','No','No');

CREATE TABLE Crafting (_id TEXT NOT NULL, ResultName TEXT NOT NULL, ResultNo TEXT NOT NULL, ResultClick TEXT NOT NULL, ItemOneId TEXT NOT NULL, ItemOneName TEXT NOT NULL, ItemOneNo TEXT NOT NULL, ItemOneClick TEXT NOT NULL, ItemTwoId TEXT NOT NULL, ItemTwoName TEXT NOT NULL, ItemTwoNo TEXT NOT NULL, ItemTwoClick TEXT NOT NULL);
INSERT INTO Crafting VALUES
('db_att_muzzles_improvisedsuppressor','Improvised Suppressor','1','Yes','db_equ_tools_ductape','Duct Tape','1','Yes','db_fad_drinks_waterbottle','Water Bottle','1','Yes'),
('db_clo_backpacks_courierbag','Courier Bag','1','Yes','db_equ_camping_rope','Rope','1','Yes','db_equ_misc_burlapsack','Burlap Sack','1','No'),
('db_med_bandages_rag','Rags','6','Yes','db_clo_tops_fieldjacket','Field Jacket','1','Yes','db_wea_melee_huntingknife','Hunting Knife','1','Yes'),
('db_fad_meat_venison','Deer Steak','4','Yes','db_wil_prey_deer','Deer','1','Yes','db_wea_melee_huntingknife','Hunting Knife','1','Yes'),
('db_equ_misc_torch','Torch','1','No','db_equ_misc_stick','Stick','1','No','db_med_bandages_rag','Rags','1','Yes');

-- Places for the map search. Lat/Lng are Leaflet coordinates of a 16384 map (Lat -256..0,
-- Lng 0..256); the map code pans to [Lat*S/16384, Lng*S/16384]. Rows are stored in NameOne order.
CREATE TABLE Map_Cherno (_id TEXT NOT NULL, NameOne TEXT NOT NULL, NameTwo TEXT NOT NULL, NameThree TEXT NOT NULL, Type TEXT NOT NULL, Lat TEXT NOT NULL, Lng TEXT NOT NULL);
INSERT INTO Map_Cherno VALUES
('places_cherno_belyhill','Bely Hill','Белый холм','White Hill','Hill','-60.5','88.0'),
('places_cherno_borovo','Borovo','Борово','Pine Grove','Village','-140.2','40.8'),
('places_cherno_dubovka','Dubovka','Дубовка','Oak Village','Village','-95.0','150.3'),
('places_cherno_gornyairfield','Gorny Airfield','Горный аэродром','Mountain Airfield','Airfield','-45.7','120.6'),
('places_cherno_kamenka','Kamenka','Каменка','Stone Town','Town','-225.0','30.2'),
('places_cherno_lesnoy','Lesnoy','Лесной','Forest Camp','Military','-110.8','70.4'),
('places_cherno_morskoy','Morskoy','Морской','Sea Port','City','-230.5','180.0'),
('places_cherno_ozerko','Ozerko','Озерко','Little Lake','Lake','-170.3','110.9'),
('places_cherno_polyana','Polyana','Поляна','Meadow','Village','-80.1','200.7'),
('places_cherno_rechka','Rechka','Речка','Small River','Village','-190.6','220.0'),
('places_cherno_sosnovka','Sosnovka','Сосновка','Pine Town','Town','-30.4','60.5'),
('places_cherno_zarya','Zarya','Заря','Dawn Factory','Industrial','-205.9','140.1');

CREATE TABLE Map_Livonia (_id TEXT NOT NULL, NameOne TEXT NOT NULL, NameTwo TEXT NOT NULL, NameThree TEXT NOT NULL, Type TEXT NOT NULL, Lat TEXT NOT NULL, Lng TEXT NOT NULL);
INSERT INTO Map_Livonia VALUES
('places_livonia_bialylas','Biały Las','White Forest','Bialy Las','Forest','-50.0','70.0'),
('places_livonia_brzeg','Brzeg','Riverbank','Brzeg','Village','-120.5','45.3'),
('places_livonia_dolina','Dolina','Valley','Dolina','Village','-200.1','90.8'),
('places_livonia_gorka','Górka','Little Hill','Gorka','Hill','-75.2','180.4'),
('places_livonia_jezioro','Jezioro','Lake','Jezioro','Lake','-160.9','130.2'),
('places_livonia_kamien','Kamień','Stone','Kamien','Town','-30.6','220.1'),
('places_livonia_koszary','Koszary','Barracks','Koszary','Military','-90.3','35.7'),
('places_livonia_lotnisko','Lotnisko','Airfield','Lotnisko','Airfield','-140.0','200.0'),
('places_livonia_mlyn','Młyn','Mill','Mlyn','Farm','-215.4','160.6'),
('places_livonia_polana','Polana','Clearing','Polana','Village','-180.7','20.9'),
('places_livonia_stacja','Stacja','Station','Stacja','Industrial','-60.8','110.5'),
('places_livonia_zamek','Zamek','Castle','Zamek','Castle','-235.1','235.2');

CREATE TABLE Map_Namalsk (_id TEXT NOT NULL, NameOne TEXT NOT NULL, NameTwo TEXT NOT NULL, NameThree TEXT NOT NULL, Type TEXT NOT NULL, Lat TEXT NOT NULL, Lng TEXT NOT NULL);
INSERT INTO Map_Namalsk VALUES
('places_namalsk_bayport','Bay Port','Port in the Bay','Bayport','Town','-200.0','150.0'),
('places_namalsk_coldridge','Cold Ridge','Frozen Ridge','Coldridge','Hill','-40.5','100.2'),
('places_namalsk_eastlight','East Lighthouse','Lighthouse','Eastlight','Landmark','-120.0','240.0'),
('places_namalsk_frostbase','Frost Base','Research Base','Frostbase','Military','-70.3','60.8'),
('places_namalsk_icefield','Ice Field','Frozen Lake','Icefield','Lake','-150.8','90.1'),
('places_namalsk_northcamp','North Camp','Northern Camp','Northcamp','Military','-20.6','140.7'),
('places_namalsk_pinehollow','Pine Hollow','Pine Valley','Pinehollow','Village','-175.2','40.4'),
('places_namalsk_rockharbor','Rock Harbor','Stone Harbor','Rockharbor','Town','-230.9','200.5'),
('places_namalsk_saltflats','Salt Flats','Salt Plain','Saltflats','Coast','-100.4','210.3'),
('places_namalsk_southmine','South Mine','Old Mine','Southmine','Industrial','-210.1','80.9'),
('places_namalsk_stormpoint','Storm Point','Windy Cape','Stormpoint','Coast','-55.0','225.6'),
('places_namalsk_whitevale','White Vale','Snow Valley','Whitevale','Village','-130.7','25.2');
COMMIT;
