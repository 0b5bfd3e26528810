package au.com.raltalin.mobilex.saw
