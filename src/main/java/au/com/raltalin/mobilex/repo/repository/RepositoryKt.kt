package au.com.raltalin.mobilex.repo.repository
